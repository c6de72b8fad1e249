/*
 * Shows subject categories as a side list next to a vertical pager that holds one
 * SubjectSortFragment per category, so list position i and page i name the same category. Tapping
 * a list item moves the pager, and swiping the pager moves the list highlight through the
 * adapter's selected item. Category names, ids and fragments are kept in three parallel lists, and
 * onCreate must run its init steps in the order given.
 */
package com.teldavo.ioutside.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.circle.adapter.GroupSortAdapter;
import com.teldavo.ioutside.homepage.fragment.SubjectSortFragment;
import com.teldavo.ioutside.mine.widget.TitleLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class AllSubjectActivity extends AppCompatActivity{
    private List<String> subTitles = new ArrayList<>();
    private List<Integer> subIds = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private GroupSortAdapter sortAdapter;
    private PagerAdapter pagerAdapter;
    //顶部标题
    @Bind(R.id.title_all_subject)
    TitleLayout titleLayout;
    //专题分类
    @Bind(R.id.lv_subtitle_all_subject)
    ListView listView;
    @Bind(R.id.vp_all_subject)
    VerticalViewPager viewPager;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取用户token
        Intent intent = getIntent();
        // This is read before initSubTitles because every fragment is built with this token, and
        // if the extra is absent the fragments get null.
        token = intent.getStringExtra("token");

        setContentView(R.layout.activity_all_subject);
        // This must follow setContentView so the bound views exist, because every init call below
        // uses them.
        ButterKnife.bind(this);
        initSubTitles();
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化分类和文章id的方法
     */
    private void initSubTitles(){
        // Clearing first keeps the three lists the same length and aligned with each other.
        fragments.clear();
        subIds.clear();
        subTitles.clear();

        //增加类别
        subTitles.add("山地");
        // Each id is added right after its name so that index i pairs them; for example, index 0
        // holds the first name with id 4.
        subIds.add(4);
        subTitles.add("水上");
        subIds.add(5);
        subTitles.add("潜水");
        subIds.add(6);
        subTitles.add("摄影");
        subIds.add(7);
        subTitles.add("冒险");
        subIds.add(8);
        subTitles.add("生活");
        subIds.add(9);
        subTitles.add("装备");
        subIds.add(10);
        subTitles.add("跑步");
        subIds.add(11);
        subTitles.add("人文");
        subIds.add(12);
        subTitles.add("徒步");
        subIds.add(13);
        subTitles.add("铁三");
        subIds.add(14);
        subTitles.add("滑雪");
        subIds.add(15);
        subTitles.add("自驾");
        subIds.add(16);
        subTitles.add("其他");
        subIds.add(17);
        // One fragment is created per id in the same order, so page i loads the category at subIds
        // index i.
        for(int i = 0; i < subIds.size(); i++){
            //每个界面的id都不一样，但token一直都一样所以这需要在创建fragment时改变
            fragments.add(new SubjectSortFragment(subIds.get(i), token));
        }
        viewPager.setCurrentItem(0);
        // Setting the limit to the page count (14) keeps every page alive once it has been
        // created, rather than rebuilding it after scrolling far away.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void initListener(){
        //注册选项点击监听事件
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Highlights the tapped item and shows its page, which works because list position
            // equals page index.
            sortAdapter.setSelectedItem(position);
            viewPager.setCurrentItem(position);
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the list highlight in step when the page changes by swiping.
                sortAdapter.setSelectedItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData(){

    }

    private void initView(){
        titleLayout.setTitleText("所有专题");
        // This is created before initListener runs because both listeners call setSelectedItem on
        // it.
        sortAdapter = new GroupSortAdapter(subTitles, this);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new PagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        listView.setAdapter(sortAdapter);
    }

    /**
     * Returns the prebuilt fragments by index rather than creating new ones.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //从其它页面返回时重新设置点击项
        if(viewPager != null && sortAdapter != null){
            // The pager's current page decides which list item is highlighted.
            sortAdapter.setSelectedItem(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
