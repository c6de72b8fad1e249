/*
 * Shows recommended subjects as cards with a photo, a title and a subscribe toggle, and lets the
 * user open a subject or flip its subscription. onBindViewHolder fills each card from the Subject
 * at that position and sets two click handlers. Tapping the card starts SubjectDetailActivity with
 * the subject id and the token given at construction. Tapping the toggle calls subscribe, which
 * sends a GET through HttpUtil; on a successful response it flips the Subject's observed flag and
 * redraws the whole list.
 */
package com.teldavo.ioutside.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.homepage.activity.SubjectDetailActivity;
import com.teldavo.ioutside.homepage.model.Subject;
import com.teldavo.ioutside.network.postengine.HttpUtil;
import com.teldavo.ioutside.network.postengine.Request;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendSubjectsAdapter extends RecyclerView.Adapter<RecommendSubjectsAdapter.ViewHolder>{
    /**
     * Passed to the detail screen and used to build the subscribe URLs; subscribe treats null as
     * not logged in and sends no request.
     */
    private String token;
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setSubjects is called; setSubjects swaps in
     * the caller's list reference.
     */
    private List<Subject> subjects = new ArrayList<Subject>();

    public RecommendSubjectsAdapter(Context context, String token){
        this.context = context;
        this.token = token;
    }

    public List<Subject> getSubjects(){
        return subjects;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
        notifyDataSetChanged();
    }

    @Override
    public RecommendSubjectsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subjects_subscribe,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendSubjectsAdapter.ViewHolder holder, final int position) {
        Glide.with(context).load(subjects.get(position).getPhoto()).into(holder.iv_photo);
        holder.tv_name.setText(subjects.get(position).getTitle());
        // The toggle's selected state mirrors isObserved, which subscribe changes only after the
        // server reports success.
        holder.iv_subscirbe.setSelected(subjects.get(position).isObserved());
        holder.rl_view.setOnClickListener(view -> {
            Intent viewSubjectDetail = new Intent(context,SubjectDetailActivity.class);
            viewSubjectDetail.putExtra("subjectID",subjects.get(position).getId());
            viewSubjectDetail.putExtra("token",token);
            context.startActivity(viewSubjectDetail);
        });
        holder.iv_subscirbe.setOnClickListener(view -> {
            subscribe(subjects.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_view;
        private ImageView iv_photo;
        private TextView tv_name;
        private ImageView iv_subscirbe;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_view = (RelativeLayout)itemView.findViewById(R.id.rl_item_subjects_subscribe);
            iv_photo = (ImageView)itemView.findViewById(R.id.iv_photo_subjectsitem);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name_subjectsitem) ;
            iv_subscirbe = (ImageView) itemView.findViewById(R.id.iv_subscribe_subjectsitem);

        }
    }

    /**
     * With no token it shows a login prompt and returns. Otherwise the current isObserved value
     * picks the direction: true builds the unobserve URL and false builds the observe URL.
     */
    private void subscribe(Subject subject){
        if(token == null){
            ToastUtils.show("请先登录");
            return;
        }
        ApiInterImpl api = new ApiInterImpl();
        String url;
        if(subject.isObserved()){
            url = api.getUnObserSubIn(subject.getId(),token);
        }else {
            url = api.getObserSubIn(subject.getId(),token);
        }
        HttpUtil.Callback callback = new HttpUtil.Callback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(response,new TypeToken<BaseResponse>(){}.getType());
                // The flag flips only when isSuccess is true; any other result leaves the state
                // and the view unchanged and shows no message.
                if(baseResponse.isSuccess()){
                    if(subject.isObserved()){//成功取消
                        subject.setObserved(false);
                        notifyDataSetChanged();
                    }else {//订阅专题成功
                        subject.setObserved(true);
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Request request) {
                // The flag is still unchanged at this point, so it still names the action that was
                // attempted, and the matching failure message is shown.
                if(subject.isObserved()){
                    ToastUtils.show("取消订阅失败，请检查网络");
                }else {
                    ToastUtils.show("订阅失败，请检查网络");
                }
            }
        };

        Request request = new Request.Builder().url(url).callback(callback).method("GET").build();
        HttpUtil.sendHttpRequest(request);
    }
}
