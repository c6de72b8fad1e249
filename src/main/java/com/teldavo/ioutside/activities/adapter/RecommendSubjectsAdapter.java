/*
 * Shows recommended activity subjects as a row of round images and opens SubjectActivitiesActivity
 * for the one tapped. setActivitySubjects swaps in the list and redraws. onBindViewHolder loads
 * each photo through a circle transform and attaches a click listener that packs the token and the
 * subject's id, photo, content and title into the intent. Each image's width is fixed once in the
 * holder from the screen size.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.SubjectActivitiesActivity;
import com.teldavo.ioutside.activities.retrofit.Bean;
import com.teldavo.ioutside.common.GlideCircleTransform;
import com.teldavo.ioutside.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendSubjectsAdapter extends RecyclerView.Adapter<RecommendSubjectsAdapter.SubjectsViewHolder> {

    /**
     * getItemCount calls size() on this field with no null check, so it has to stay non-null,
     * including when passed to the setter.
     */
    private List<Bean.RecommendActivitySubject.Data.ActivitySubject> activitySubjects = new ArrayList<>();
    private Context context ;
    private String token;

    public RecommendSubjectsAdapter(String token,Context context) {
        this.token = token;
        this.context=context;
    }

    public List<Bean.RecommendActivitySubject.Data.ActivitySubject> getActivitySubjects() {
        return activitySubjects;
    }

    public void setActivitySubjects(List<Bean.RecommendActivitySubject.Data.ActivitySubject> activitySubjects) {
        this.activitySubjects = activitySubjects;
        notifyDataSetChanged();
    }

    @Override
    public SubjectsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_activity_subject, parent, false);
        return new SubjectsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectsViewHolder holder, int position) {
        Glide.with(context).load(activitySubjects.get(position).subjectPhoto)
                .transform(new GlideCircleTransform(context))
                .into(holder.iv_subject);
        // A new listener is set on each bind, replacing the one left on a recycled view, and it
        // captures this bind's position to pick the subject when tapped.
        holder.iv_subject.setOnClickListener((view)->{
            Intent intent = new Intent(context,SubjectActivitiesActivity.class);
            // These keys are how SubjectActivitiesActivity receives the data; note that
            // subjectContent travels under the key subjectDescription.
            intent.putExtra("token",token);
            intent.putExtra("subjectId",activitySubjects.get(position).subjectId);
            intent.putExtra("subjectPhoto",activitySubjects.get(position).subjectPhoto);
            intent.putExtra("subjectDescription",activitySubjects.get(position).subjectContent);
            intent.putExtra("subjectTitle",activitySubjects.get(position).subjectTitle);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return activitySubjects.size();
    }

    public class SubjectsViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_subject;
        public SubjectsViewHolder(final View itemView) {
            super(itemView);
            iv_subject = (ImageView) itemView.findViewById(R.id.iv_subject_recmmenditem);
            ViewGroup.LayoutParams params =  iv_subject.getLayoutParams();
            // Divides the first value from ScreenUtil.getScreenSize() by 3.5 and truncates to int,
            // so 1080 gives 308 and three and a half images fit in that span.
            params.width = (int) (ScreenUtil.getScreenSize()[0] / 3.5);
            iv_subject.setLayoutParams(params);
        }
    }
}
