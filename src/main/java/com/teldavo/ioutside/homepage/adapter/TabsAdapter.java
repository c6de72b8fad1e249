/*
 * Shows the user's subject tabs as text labels that can be added or removed while the stored tab
 * order stays in step. add and remove change the shared mTabs list, notify the RecyclerView, then
 * call notifyDatabaseChanged. That method renumbers each tab by its index and writes it through
 * DBUtils on the IO scheduler. When the write for the last index reports back on the main thread,
 * the adapter redraws and sends a local broadcast so the main screen reloads its tabs.
 */
package com.teldavo.ioutside.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.homepage.DBUtils;
import com.teldavo.ioutside.homepage.model.SubjectTabs;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list, which getmTabs hands back, so both sides see the same
     * changes.
     */
    private List<SubjectTabs> mTabs;
    private Context context;
    private DBUtils dbUtils;
    private OnMyTabItemLinstener onMyTabItemLinstener;
    private OnMoreTabItemLinstener onMoreTabItemLinstener;

    public void setOnMyTabItemLinstener(OnMyTabItemLinstener onMyTabItemLinstener) {
        this.onMyTabItemLinstener = onMyTabItemLinstener;
    }

    public List<SubjectTabs> getmTabs() {
        return mTabs;
    }


    public interface OnMyTabItemLinstener {
        void onMyTabClick(SubjectTabs bean, int position);
    }

    /**
     * Each index starts its own Observable, so the writes are independent. Only the callback for
     * index mTabs.size()-1 redraws and broadcasts: with three tabs, indices 0, 1 and 2 are saved,
     * and the broadcast follows the write for index 2. An empty list writes nothing and sends no
     * broadcast.
     */
    public void notifyDatabaseChanged(){
        for(int i = 0;i<mTabs.size();i++){
            final SubjectTabs tab = mTabs.get(i);
            // The in-memory index is set before the write so the list order and the stored channel
            // index agree.
            tab.setSubjectChannelIndex(i);
            final int finalI = i;
                Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        int result = dbUtils.updateNewTab(tab, finalI);
                        // Only onNext is emitted. The returned int is not inspected; its arrival
                        // just marks this write as done.
                        subscriber.onNext(result);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("排序失败...");
                    }
                    @Override
                    public void onNext(Integer integer) {
                        if(finalI==mTabs.size()-1){
                            //发送广播，通知主界面标签已更改
                            notifyDataSetChanged();
                            Intent intent = new Intent("com.teldavo.ioutside.MAIN_CHANGE_TABS");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                });
        }
    }

    /**
     * The bean is removed by equality, not by index. The items after position are marked changed
     * so they rebind with their new positions.
     */
    public void remove(SubjectTabs bean, int position){
        notifyItemRemoved(position);
        mTabs.remove(bean);
        notifyItemRangeChanged(position,mTabs.size());
        notifyDatabaseChanged();
    }

    /**
     * The bean is appended to the end of mTabs; position is used only for the notifications.
     */
    public void add(SubjectTabs bean, int position){
        notifyItemInserted(position);
        mTabs.add(bean);
        notifyItemRangeChanged(position,mTabs.size());
        notifyDatabaseChanged();
    }

    public void setOnMoreTabItemLinstener(OnMoreTabItemLinstener onMoreTabItemLinstener) {
        this.onMoreTabItemLinstener = onMoreTabItemLinstener;
    }

    public interface OnMoreTabItemLinstener {
        void onMoreTabClick(SubjectTabs bean, int position);
    }

    public TabsAdapter(Context context, List<SubjectTabs> mTabs) {
        this.context = context;
        this.mTabs = mTabs;
        this.dbUtils = new DBUtils(context);
    }

    public void setData(List<SubjectTabs> mTabs) {
        this.mTabs = mTabs;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_newstab,parent,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position is captured in the click lambda, so the listener reports the position from
            // bind time.
            final SubjectTabs bean = mTabs.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if(bean!=null){
                myViewHolder.itemTabText.setText(bean.getSubjectTabName());
            }
            // Both listeners run if both are set, each getting the same bean and position; if
            // neither is set, the tap does nothing.
            myViewHolder.itemTabText.setOnClickListener(v -> {
                if (onMyTabItemLinstener != null) {
                    onMyTabItemLinstener.onMyTabClick(bean,position);
                }
                if(onMoreTabItemLinstener!=null){
                    onMoreTabItemLinstener.onMoreTabClick(bean,position);
                }
            });
    }


    @Override
    public int getItemCount() {
        return mTabs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_tab_text)
        TextView itemTabText;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // A long press vibrates for 70 ms and returns true, which marks the long press as
            // handled.
            itemView.setOnLongClickListener(view -> {
                // 获取系统震动服务
                Vibrator vib = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                //震动70毫秒
                vib.vibrate(70);
                return true;
            });
        }
    }
}
