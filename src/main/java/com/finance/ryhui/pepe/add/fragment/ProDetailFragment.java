/*
 * Fetches a product's detail JSON and flattens it into a list of ProDetailBean rows that a
 * ProDetailMultiAdpter shows in a non-scrolling list inside a NestedScrollView. The request uses
 * the product id from the host activity, which must be an ActContentByDefinedView. The response is
 * read by examPareGson and pareGson, which walk the JSON tree depth first and append beans in
 * visit order. Each bean gets a type: 1 for a top-level key, 2 for an object, null or scalar
 * value, and 3 for an array.
 */
package com.finance.ryhui.pepe.add.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.add.adapter.ProDetailMultiAdpter;
import com.finance.ryhui.pepe.add.entity.ProDetailBean;
import com.finance.ryhui.pepe.add.view.MyRecyclerview;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

public class ProDetailFragment extends Fragment {
    private static ProDetailFragment creditFragment;
    private NestedScrollView mScrollview;
    private View rootView;
    private FragmentActivity context;
    private MyRecyclerview mRecyItem;
    /**
     * Replaced with a new parser on every parse call, so no parser state carries over between
     * levels.
     */
    private JsonParser jsonParser = null;
    /**
     * Rebuilt for each response and filled in place by the recursive parse before it is handed to
     * the adapter.
     */
    private ArrayList<ProDetailBean> proDetailBeans;
    /**
     * Stays false when the fragment has no arguments or no "xinshou" entry.
     */
    private boolean xinshou;
    ActContentByDefinedView actContentByDefinedView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated before init runs because init looks them up through rootView.
        rootView = inflater.inflate(R.layout.act_pro_detail_modify, container, false);
        if (getArguments() != null) {
            xinshou = getArguments().getBoolean("xinshou");
        }
        init();
        return rootView;
    }

    /**
     * With a null bundle no arguments are set, so onCreateView leaves xinshou false.
     */
    public static ProDetailFragment getInstance(Bundle bundle) {
        ProDetailFragment creditFragment = new ProDetailFragment();
        if (bundle != null) {
            creditFragment.setArguments(bundle);
        }
        return creditFragment;
    }

    private ProDetailMultiAdpter mProDetailMultiAdpter;
    private ActContentByDefinedView mActContentByDefinedView;

    /**
     * Must run after rootView is inflated, and while the fragment is attached, because it casts
     * getActivity() and starts the request that fills the list.
     */
    @TargetApi(9)
    private void init() {
        context = getActivity();
        mRecyItem = (MyRecyclerview) rootView.findViewById(R.id.recy_item);
        mScrollview = (NestedScrollView) rootView.findViewById(R.id.scrollview);
        actContentByDefinedView = (ActContentByDefinedView) getActivity();
        // Touching the scroll view asks its parent to stop intercepting, so the scroll view keeps
        // the gesture; returning false still lets the view handle the touch normally.
        mScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScrollview.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Touching the list hands interception back to the parent, undoing the scroll view's
        // request for gestures that start on the list.
        mRecyItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRecyItem.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // Vertical scrolling is turned off so the list lays out all its rows at full height and
        // the enclosing NestedScrollView does all the scrolling.
        mRecyItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        mRecyItem.setHasFixedSize(true);
        mRecyItem.setNestedScrollingEnabled(false);
        mActContentByDefinedView = (ActContentByDefinedView) getActivity();
        // Called last so the views and the host reference are ready when the response arrives.
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // The product id comes from the host activity, so the fragment shows whichever product
        // that activity holds.
        params.put("id", mActContentByDefinedView.getProduct_id());
        HttpClientEntity.post(context, params, Constants.PRO_DETAIL_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel responseModel, String result, int action, Header[] headers) {
                super.onResultSuccess(responseModel, result, action, headers);
            }

            @TargetApi(9)
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                // A fresh list per response keeps rows from an earlier response from being
                // repeated.
                proDetailBeans = new ArrayList<>();
                // A JSONException ends parsing early, and the rows collected up to then are still
                // shown.
                try {
                    examPareGson(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("proDetailBeans", proDetailBeans.toString());
                // The adapter also needs the map parsed from the host's stored JSON and the id of
                // the host's project; any exception while building it is logged and the list is
                // left without an adapter.
                try {
                    mProDetailMultiAdpter = new ProDetailMultiAdpter(getContext(), proDetailBeans,
                            getPrincipalAndInterest(),
                            actContentByDefinedView.getXiangQingBean().getProject().getId());
                    mRecyItem.setAdapter(mProDetailMultiAdpter);
                    mRecyItem.scrollToPosition(0);
                } catch (Exception e) {
                    Log.e("proDetailBeans", "adapter not set", e);
                }
            }
        });
    }

    /**
     * Re-parses the host activity's stored JSON string on every call and returns its key-value
     * map.
     */
    private Map<String, String> getPrincipalAndInterest() {
        return JsonParserUtils.jsonParse(actContentByDefinedView.getJson()).getMap();
    }

    /**
     * 解析json
     * @param str
     */
    private void examPareGson(String str) throws JSONException {
        // Only a JSON object at the root produces rows; any other root leaves the list empty.
        jsonParser = new JsonParser();
        JsonElement element = jsonParser.parse(str);
        if (element.isJsonObject()) {
            JsonObject obj = element.getAsJsonObject();

            //获取所有的键值对集合
            Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                ProDetailBean bean = new ProDetailBean();
                String key = entry.getKey();
                // Each top-level key becomes a type 1 header row placed before all rows from its
                // value.
                bean.setKey(key).setType(1);
                proDetailBeans.add(bean);
                // The value is passed as text and re-parsed, with its key as the parent key. A
                // scalar top-level value adds nothing beyond the header.
                pareGson(entry.getValue().toString(), key);
            }
        }
    }

    /**
     * Appends rows for str to proDetailBeans, recursing into nested objects and arrays. For
     * example, with parentKey "A" and str {"b":"x","c":[1,2]}, it adds b (type 2, name "x"), then
     * c (type 3, values ["1","2"]). The recursion into [1,2] then adds nothing, because bare
     * scalars match no branch.
     */
    private void pareGson(String str, String parentKey) throws JSONException {
        jsonParser = new JsonParser();
        JsonElement element = jsonParser.parse(str);
        if (element.isJsonObject()) {
            //解析对象中的每个键
            JsonObject asJsonObject = element.getAsJsonObject();
            Set<String> keySets = asJsonObject.keySet();
            if (!keySets.isEmpty()) {
                for (String key : keySets) {
                    JsonElement jsonElement = asJsonObject.get(key);
                    ProDetailBean bean = new ProDetailBean();

                    // An array adds one type 3 row that holds its elements as strings, then
                    // recurses so that object elements add their own rows.
                    if (jsonElement.isJsonArray()) {
                        //获得我们的json数组对象
                        JsonArray asJsonArray = jsonElement.getAsJsonArray();

                        ArrayList<String> arrayList = new ArrayList<>();
                        for (int i = 0; i < asJsonArray.size(); i++) {
                            Log.i("jsonElement=====key:" + key, "=====" + asJsonArray.get(i).toString());
                            if (asJsonArray.get (i) == null) {
                                arrayList.add("");



                            }else {
                                // An element that cannot be read as a string, such as an object,
                                // is left out of the list after its stack trace is printed.
                                try {
                                    arrayList.add(asJsonArray.get (i).getAsString ());
                                } catch (Exception e) {
                                    e.printStackTrace ();
                                }
                            }

                        }
                        Log.i("asJsonArray=====key:" + key, "=====" + asJsonArray.toString());
                        bean.setKey(key).setPropoty(arrayList).setType(3);
                        proDetailBeans.add(bean);
                        // Array elements are parsed with this key as their parent, so the keys
                        // inside object elements come out as rows under it.
                        pareGson(asJsonArray.toString(), key);

                    } else if (jsonElement.isJsonObject()) {

                        // A nested object adds a type 2 row for its key, then its own keys follow
                        // directly after it.
                        JsonObject asJsonObject1 = asJsonObject.getAsJsonObject(key);
                        Log.i("isJsonObject=====key:" + key, "=====" + asJsonObject1.toString());
                        bean.setKey(key).setType(2);
                        proDetailBeans.add(bean);
                        pareGson(asJsonObject1.toString(), key);
                    } else if (jsonElement.isJsonNull()) {
                        bean.setKey(key).setType(2);
                        proDetailBeans.add(bean);
                        Log.i("isJsonNull=====key:" + key, "=====" + jsonElement.toString());
                    } else {
                        jsonElement.getAsString();
                        // A scalar under the parent key "信用状况" is also marked with setGride(1);
                        // otherwise it is the same type 2 row that carries the value as its name.
                        if ("信用状况".equals(parentKey)) {
                            bean.setKey(key).setName(jsonElement.getAsString()).setType(2).setGride(1);
                            proDetailBeans.add(bean);
                        } else {
                            bean.setKey(key).setName(jsonElement.getAsString()).setType(2);
                            proDetailBeans.add(bean);
                        }
                        Log.i("isJsonelse=====key:" + key, "=====" + jsonElement.toString());
                    }
                }
            }
        } else if (element.isJsonArray()) {
            //如果是数组
            JsonArray asJsonArray = element.getAsJsonArray();
            Log.e("isJsonArrayzz=====key:", asJsonArray.toString());
            // Each element is re-serialised and parsed again under the same parent key, so nested
            // arrays are flattened one level at a time.
            if (asJsonArray.isJsonNull()) {
                Log.i("isJsonArrayzz=====key:", asJsonArray.toString());
            } else {
                for (int i = 0; i < asJsonArray.size(); i++) {
                    JsonElement jsonElement = asJsonArray.get(i);
                    Log.i("isJsonArray=====key:", asJsonArray.toString());
                    pareGson(jsonElement.toString(), parentKey);
                }
            }

        } else if (element.isJsonNull()) {
            Log.i("isJsonArray=====key:", element.getAsJsonNull().toString());
        }
    }
}
