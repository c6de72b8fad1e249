/*
 * Shows a paged list of posts: either the hot list, when circleId is 0, or one circle's list
 * filtered by type. onCreateView builds the adapter, wires the click, end-of-list and
 * pull-to-refresh listeners, registers for ADDNOTE and starts the first refresh. refresh and load
 * share pageNo, and load's callback uses the page it captured to decide whether to replace or
 * append. The constructors store their values in the arguments so that onCreate can restore them
 * after the system recreates the fragment.
 */
package com.teldavo.ioutside.circle.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.circle.adapter.HotNoteAdapter;
import com.teldavo.ioutside.circle.model.HotNotes;
import com.teldavo.ioutside.mine.widget.EndlessRecyclerOnScrollListener;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * A list of posts: the hot posts, or one circle's posts (type 0 all of them, 100 the featured
 * ones). Pull to refresh, more at the end of the list. Inside a circle a logged-in user gets the
 * delete icon on their own posts; a new post (ADDNOTE) reloads the list.
 */
@SuppressLint("ValidFragment")
public class HotNoteFragment extends Fragment {

    /**
     * The same number serves as the pageSize query value and as the "more pages" test, so a page
     * with fewer items than this ends paging.
     */
    private static final int PAGE_SIZE = 10;
    private String token;
    private int circleId;
    private int type;
    private boolean inCircle;
    /**
     * Pages count from 1: refresh resets this to 1, and each end-of-list event increments it
     * before load runs.
     */
    private int pageNo = 1;
    private SwipeRefreshLayout srl;
    private HotNoteAdapter adapter;

    /**
     * This builds a hot-post list, because circleId keeps its default of 0 and load takes that as
     * the hot-post endpoint.
     */
    public HotNoteFragment(String token, boolean inCircle) {
        this.token = token;
        this.inCircle = inCircle;
        // Kept in the arguments too, so a fragment the system recreates keeps them.
        Bundle arguments = new Bundle();
        arguments.putString("token", token);
        arguments.putBoolean("inCircle", inCircle);
        setArguments(arguments);
    }

    /**
     * This delegates first, so getArguments() already holds a Bundle when circleId and type are
     * added to it.
     */
    public HotNoteFragment(int circleId, int type, String token, boolean inCircle) {
        this(token, inCircle);
        this.circleId = circleId;
        this.type = type;
        getArguments().putInt("circleId", circleId);
        getArguments().putInt("type", type);
    }

    /**
     * The system uses this constructor when it recreates the fragment; onCreate then reads every
     * field back from the arguments.
     */
    public HotNoteFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0, so a fragment made by the two-argument constructor restores
        // circleId 0 and shows hot posts.
        if (getArguments() != null) {
            token = getArguments().getString("token");
            inCircle = getArguments().getBoolean("inCircle");
            circleId = getArguments().getInt("circleId");
            type = getArguments().getInt("type");
        }
    }

    /**
     * This reloads from page 1 whenever a post is added. It is registered in onCreateView and
     * unregistered in onDestroyView, so it only acts while the view exists.
     */
    private final BroadcastReceiver noteAdded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_note, container, false);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl_hot_note);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_hot_note);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; the refresh call at the end of this method fills it.
        adapter = new HotNoteAdapter(new ArrayList<>(), token, getActivity());
        // The group of each post is shown only outside a circle, because inside a circle every
        // post shares one group.
        adapter.setShowGroupInfo(!inCircle);
        // Deletion needs both a circle view and a token; without login there is no user whose
        // posts could be deleted.
        if (inCircle && token != null) {
            adapter.setDelete();
        }
        adapter.setOnItemClickListener(new HotNoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int id) {
                // Opening the details needs the token, which is passed on, so a user who is not
                // logged in only gets the toast.
                if (token != null) {
                    Intent intent = new Intent(getActivity(), HotNoteDetailActivity.class);
                    intent.putExtra("noteId", id);
                    intent.putExtra("token", token);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请登录后操作");
                }
            }

            @Override
            public void onLikeClick(View view, int id, boolean isLike) {
            }

            @Override
            public void onLoadFinish(int size) {
            }
        });
        rv.setAdapter(adapter);
        // pageNo is advanced before load runs, so load requests the next page; for example, after
        // page 1 the first end-of-list event fetches page 2.
        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener(rv) {
            @Override
            public void onLoadMore(int current_page) {
                pageNo++;
                load();
            }
        });
        srl.setOnRefreshListener(this::refresh);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(noteAdded,
                new IntentFilter("com.teldavo.ioutside.ADDNOTE"));
        // This is the first page load, triggered as soon as the view exists.
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView; without it, a destroyed
        // view would still receive refreshes.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(noteAdded);
    }

    private void refresh() {
        pageNo = 1;
        load();
    }

    private void load() {
        // The page is copied into a final local so the callback tests the page this request asked
        // for. For example, if a refresh sets pageNo to 1 while page 3 is loading, page 3 still
        // appends instead of replacing the list.
        final int page = pageNo;
        // A circleId of 0 selects the hot-post endpoint; any other value queries that circle and
        // also sends type.
        String url = circleId == 0
                ? ApiInterImpl.url("/community/get-hot-post-list", "pageNo", page, "pageSize", PAGE_SIZE, "token", token)
                : ApiInterImpl.url("/community/get-circle-post-list", "circleId", circleId, "type", type,
                "pageNo", page, "pageSize", PAGE_SIZE, "token", token);
        OkHttpManager.getInstance().getStringAsyn(url, new OkHttpManager.ResultCallback<HotNotes>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // The spinner also stops on failure; otherwise a failed pull-to-refresh would spin
                // forever.
                srl.setRefreshing(false);
            }

            @Override
            public void onResponse(HotNotes response) {
                super.onResponse(response);
                srl.setRefreshing(false);
                if (!response.isSuccess()) {
                    ToastUtils.show(response.getErrorMessage());
                    return;
                }
                List<HotNotes.Notes> notes = response.getData().getList();
                // Page 1 comes from a refresh and replaces the list; any later page is appended.
                if (page == 1) {
                    adapter.replaceItems(notes);
                } else {
                    adapter.addItems(notes);
                }
                // For example, 10 returned notes mean a further page may exist, while 7 mean the
                // list is complete.
                adapter.setHasMoreData(notes.size() == PAGE_SIZE);
            }
        });
    }
}
