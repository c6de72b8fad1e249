/*
 * Renders a leader's profile rows on a PullAddMoreAdapter and handles following and unfollowing
 * that leader. Binding stores the bound person and holder in adapter fields, and the follow
 * handler and the network callback both act on those fields, so they refer to whichever row was
 * bound last. Without a token, a tap is handed to the hosting LeaderDetailActivity's noLogin.
 * Otherwise a follow request goes out at once, while an unfollow first asks for confirmation in a
 * popup. A successful reply flips the person's followed flag, updates the icon and sends a local
 * broadcast to raise or lower the fans count.
 */
package com.teldavo.ioutside.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.LeaderDetailActivity;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.mine.model.OtherPerson;
import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;
import com.teldavo.ioutside.mine.widget.ComfirmPupupWindow;
import com.teldavo.ioutside.network.postengine.HttpUtil;
import com.teldavo.ioutside.network.postengine.Request;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.List;

public class LeaderHomePageAdapter extends PullAddMoreAdapter<OtherPerson> {

    private Context context;
    private String token;
    private String baseUrl;
    /**
     * Holds the person bound last; the follow handler and the request callback both read it.
     */
    private OtherPerson person;
    private List<OtherPerson> persons;
    public static class ViewHolder extends PullAddMoreAdapter.NormalViewHolder {
        public TextView tvAddress;
        public TextView tvPhoneNum;
        public TextView tvIntroduction;
        public TextView tvSkills;//达人技能
        public ImageView ivFollow;

        //////////////关注//////////////////////
        public boolean isObserved;

        /**
         * Serves as the anchor view for the unfollow confirmation popup.
         */
        public ViewPager vp_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvPhoneNum = (TextView) itemView.findViewById(R.id.tv_phone_num);
            tvIntroduction = (TextView) itemView.findViewById(R.id.tv_leader_introduction);
            tvSkills = (TextView) itemView.findViewById(R.id.tv_skills);
            ivFollow = (ImageView) itemView.findViewById(R.id.iv_follow);
            vp_content = (ViewPager) itemView.findViewById(R.id.vp_content);

        }
    }
    /**
     * Holds the holder bound last; the request callback updates its follow icon.
     */
    private ViewHolder holder;
    public LeaderHomePageAdapter(List<OtherPerson> dataSet, String token, Context context) {
        super(dataSet);
        this.token=token;
        this.context=context;
        this.persons=dataSet;
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leader_homepage, parent, false);
        return new ViewHolder(itemView) ;
    }

    @Override
    protected void bindNormalViewHolder(NormalViewHolder viewholder, int position) {
        person= getDataSet().get(position);
        holder = (ViewHolder) viewholder;
        // Each of these four fields shows the placeholder 未填写 when its value is null.
        holder.tvAddress.setText(person.getAddress()==null ? "未填写" : person.getAddress());
        holder.tvPhoneNum.setText(person.getPhone()==null ? "未填写" : person.getPhone());
        holder.tvIntroduction.setText(person.getLeaderIntroduction()==null ? "未填写" : person.getLeaderIntroduction());
        holder.tvSkills.setText(person.getSkills()==null ? "未填写" : person.getSkills());
        // The selected state marks whether the person is already followed.
        holder.ivFollow.setSelected(person.isObserved());
        // The listener does not use this row's position. It calls onObserveButtonClick, which acts
        // on the person field set by the latest bind.
        holder.ivFollow.setOnClickListener(new View.OnClickListener() {//////////////关注//////////////////////
            @Override
            public void onClick(View v) {
                onObserveButtonClick();
            }
        });

    }
    public void onObserveButtonClick(){
        // A null token is treated as not logged in. The cast requires the context to be a
        // LeaderDetailActivity, otherwise it throws ClassCastException.
        if (token==null){
            ((LeaderDetailActivity)context).noLogin();
            return;
        }
        if(person!=null){
            // An unfollow needs confirmation in the popup; a follow is sent directly.
            if(person.isObserved()){
                final ComfirmPupupWindow comfirmPupupWindow=new ComfirmPupupWindow(context);
                comfirmPupupWindow.setTitle("确定不再关注此人？");
                comfirmPupupWindow.setListener(new ComfirmPupupWindow.onItemClickListener() {
                    @Override
                    public void onSureClick() {
                        // The URL is built only on confirm, so choosing cancel sends no request.
                        baseUrl=new ApiInterImpl().cancelObserveUser(person.getId(),token);
                        comfirmPupupWindow.dismiss();
                        postObserveReq(baseUrl, false);
                    }

                    @Override
                    public void onCancleClick() {
                        comfirmPupupWindow.dismiss();
                    }
                });
                // Shown at the bottom of the window that contains vp_content, with no offset.
                comfirmPupupWindow.showAtLocation(holder.vp_content, Gravity.BOTTOM,0,0);
            } else {
                baseUrl=new ApiInterImpl().observeUser(person.getId(),token);
                postObserveReq(baseUrl, true);
            }
        }
    }

    /**
     * LocalBroadcastManager delivers this action only within the app, to receivers registered for
     * it.
     */
    private void notifyFansNumAdd(){
        Intent intent=new Intent("com.teldavo.ioutside.FANSNUMADD");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    private void notifyFansNumCut(){
        Intent intent=new Intent("com.teldavo.ioutside.FANSNUMCUT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends a GET to the given URL, a follow when observe is true. The result flips the state only
     * when it still differs from observe, so a second answer to the same request changes nothing.
     */
    private void postObserveReq(String baseUrl, final boolean observe) {
        HttpUtil.Callback callback = new HttpUtil.Callback() {

            @Override
            public void onSuccess(String response) {
                Gson gson=new Gson();
                BaseResponse baseResponse=gson.fromJson(response,BaseResponse.class);
                // Worked case: a follow request (observe true) on a person not yet followed passes
                // this check and sets the flag. A second success reply for the same request then
                // finds observed already true and does nothing.
                if(baseResponse.isSuccess() && person.isObserved() != observe){
                    // By the check above, the current flag is the opposite of observe, so this
                    // branch applies the requested change.
                    if (!person.isObserved()){
                        ToastUtils.show("已关注");
                        person.setObserved(true);
                        holder.ivFollow.setSelected(true);
                        notifyFansNumAdd();
                    }else {
                        ToastUtils.show("已取消关注");
                        person.setObserved(false);
                        holder.ivFollow.setSelected(false);
                        notifyFansNumCut();
                    }
                }
            }

            @Override
            public void onError(Request request) {
                // On failure the flag and the icon stay as they were.
                ToastUtils.show("请检查网络设置");
            }
        };

        // Follow and unfollow both go out as GET requests to the URL from ApiInterImpl, and
        // HttpUtil reports the outcome through the callback above.
        Request request = new Request.Builder()
                .url(baseUrl).method("GET")
                .callback(callback)
                .build();
        HttpUtil.sendHttpRequest(request);
    }

}
