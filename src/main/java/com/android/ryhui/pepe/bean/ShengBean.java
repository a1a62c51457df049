/*
 * Six package-private string fields, with no declared constructor or accessors.
 */
package com.android.ryhui.pepe.bean;

public class ShengBean {
   String code;
   String customArchives;
   String id;
   String name;
   String parent;
   String version;

}
