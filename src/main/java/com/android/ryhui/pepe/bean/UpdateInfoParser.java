package com.android.ryhui.pepe.bean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * Reads the update XML, e.g.
 * <pre>
 * &lt;info&gt;
 *     &lt;versionCode&gt;8&lt;/versionCode&gt;
 *     &lt;version&gt;46&lt;/version&gt;
 *     &lt;apkurl&gt;http://host/app.apk&lt;/apkurl&gt;
 *     &lt;description&gt;...&lt;/description&gt;
 * &lt;/info&gt;
 * </pre>
 * The element names are matched wherever they sit; other elements are skipped. The two numbers
 * may be written with a fraction ("8.0"), which is cut to its integer part.
 */
public class UpdateInfoParser {

    public static UpdateInfo getUpdateInfo(InputStream is) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(is, "UTF-8");
        UpdateInfo info = new UpdateInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("versionCode".equals(name)) {
                    info.setVersionCode(toInt(parser.nextText()));
                } else if ("version".equals(name)) {
                    info.setVersion(toInt(parser.nextText()));
                } else if ("apkurl".equals(name)) {
                    info.setApkurl(parser.nextText().trim());
                } else if ("description".equals(name)) {
                    info.setDescription(parser.nextText().trim());
                }
            }
            type = parser.next();
        }
        return info;
    }

    private static int toInt(String text) {
        return (int) Float.parseFloat(text.trim());
    }
}
