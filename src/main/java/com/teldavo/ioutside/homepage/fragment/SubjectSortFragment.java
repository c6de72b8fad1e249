/*
 * Lists the subjects of one type in a RecyclerView. The type and the token travel through the
 * fragment arguments and are read back in onCreate. onCreateView sets up a linear layout with
 * SubjectAdapter and then calls getData, which requests the list asynchronously and passes it to
 * the adapter only on a successful reply with data.
 */
package com.teldavo.ioutside.homepage.fragment;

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

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.homepage.adapter.SubjectAdapter;
import com.teldavo.ioutside.homepage.model.ChildSubjectModel;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import okhttp3.Request;

@SuppressLint("ValidFragment")
public class SubjectSortFragment extends Fragment {
    private static final String TAG = "SubjectSortFragment";
    private RecyclerView rv_fragment_group;
    private SubjectAdapter adapter;
    private String token;
    private int type;
    public SubjectSortFragment() {
    }

    /**
     * type is unboxed by putInt, so passing null throws NullPointerException.
     */
    public SubjectSortFragment(Integer type, String token) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("token", token);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when the key is absent.
        type = getArguments().getInt("type");
        token = getArguments().getString("token");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        rv_fragment_group = (RecyclerView) view.findViewById(R.id.rv_fragment_group);
        rv_fragment_group.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SubjectAdapter(token, getContext());
        rv_fragment_group.setAdapter(adapter);
        getData();
        return view;
    }

    private void getData() {
        // Type and token are added as query parameters of a GET request.
        String url = "https://backend.example/teldavo-backend/article/get-article-subject-list?type=" + type + "&token=" + token;
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<ChildSubjectModel>() {
            @Override
            public void onError(Request request, Exception e) {
                // Nothing beyond the base handling, so on failure the adapter keeps whatever it
                // already held, which is empty on the first load.
                super.onError(request, e);
            }

            @Override
            public void onResponse(ChildSubjectModel response) {
                super.onResponse(response);
                // String concatenation logs "null" rather than throwing when no response model
                // arrived.
                Log.d(TAG, "onResponse: subjects->" + response);
                if (response != null && response.isSuccess() && response.getData() != null) {
                    adapter.setChildSubjects(response.getData().getList());
                }
            }
        });
    }
}
