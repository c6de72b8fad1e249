/*
 * Shows a vertical list of community circles fetched from the backend for one group type. The
 * token and group type come from the constructor and are also stored in the arguments, which
 * onCreate reads back. onCreateView builds the RecyclerView and its GroupListAdapter and starts a
 * fetch, and onResume starts another, so every completed response replaces the adapter's data.
 * initData picks the URL by group type and parses the reply into BaseResponse<CircleType>. It then
 * feeds the list to the adapter, or shows a toast on failure.
 */
package com.teldavo.ioutside.circle.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.circle.adapter.GroupListAdapter;
import com.teldavo.ioutside.circle.model.CircleType;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;

@SuppressLint("ValidFragment")
public class GroupFragment extends Fragment {

    private RecyclerView rv;
    private static final String TAG = "GroupFragment";
    private String token;
    private int groupType;
    private GroupListAdapter adapter;
    /**
     * Latest list parsed from a successful response; for group type 100 the adapter may get only
     * its first five entries.
     */
    private List<CircleType.ListBean> datalist;

    @SuppressLint("ValidFragment")
    public GroupFragment(String token, int groupType) {
        this.token = token;
        this.groupType = groupType;
        // Kept in the arguments too, so a fragment the system recreates keeps them.
        Bundle arguments = new Bundle();
        arguments.putString("token", token);
        arguments.putInt("groupType", groupType);
        setArguments(arguments);
    }

    /**
     * Used when the system recreates the fragment; the fields are then filled from the arguments
     * in onCreate.
     */
    public GroupFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the no-argument constructor was used and nothing set them,
        // leaving token null and groupType 0.
        if (getArguments() != null) {
            token = getArguments().getString("token");
            groupType = getArguments().getInt("groupType");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        rv = view.findViewById(R.id.rv_fragment_group);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);//设置列表方向
        // The adapter is built before initData runs, because the async callback writes straight
        // into it.
        adapter = new GroupListAdapter(getContext(), token);
        rv.setAdapter(adapter);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        String url = "";
        // Type 100 uses the list ordered by post count and sends no groupType parameter; every
        // other type is passed as a query parameter.
        if (groupType == 100) {
            url = "http://backend.example/api-backend/community/get-community-circle-list-order-by-post-num";
        } else {
            url = "http://backend.example/api-backend/community/get-community-circle-list.do" + "?groupType=" + groupType;
        }
        OkHttpManager manager = OkHttpManager.getInstance();
        manager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.d(TAG, "onResponse:type->" + groupType + "list->" + response);
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResponse<CircleType>>() {
                }.getType();
                BaseResponse<CircleType> circles = gson.fromJson(response, type);
                // On failure the server's error message is appended to the toast and the adapter
                // keeps its old data.
                if (circles.isSuccess()) {
                    datalist = circles.getData().getList();
                    // A null or empty list also leaves the adapter unchanged, so the previous rows
                    // stay on screen.
                    if (datalist != null && datalist.size() > 0) {
                        // Lists of five or more are cut to entries 0 to 4: with 8 circles, 5 are
                        // shown; with 3, all 3 are shown.
                        if (groupType == 100 && datalist.size() > 4) {
                            adapter.setDatalist(datalist.subList(0, 5));
                        } else {
                            adapter.setDatalist(datalist);
                        }
                    }
                } else {
                    ToastUtils.show("获取数据失败，" + circles.getErrorMessage());
                }
            }
        });
    }
}
