/*
 * Builds a pager with one page per day over the last DAYS days and opens it on today. onCreateView
 * fills list with a date string and a weekday name for each day, oldest first. The adapter hands
 * each page its entry on a new SoupContentItemFragment, so the list must stay filled while the
 * pager lives. Both title-bar buttons first send a logged-out user to LoginActivity.
 */
package com.example.upcoming.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.upcoming.R;
import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.ui.activity.AddSoupActivity;
import com.example.upcoming.ui.activity.LoginActivity;
import com.example.upcoming.ui.activity.MyMessageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 毒汤: one page a day (SoupContentItemFragment), the last DAYS days with today last and shown
 * first. The title bar writes a soup (AddSoupActivity) and opens the replies to my comments
 * (MyMessageActivity).
 */
public class ToxicSoupFragment extends Fragment implements View.OnClickListener {

    private static final int DAYS = 30;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar counts Sunday as 1 through
     * Saturday as 7.
     */
    public static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * One page's day: timeNormal is the "yyyy-MM-dd" date souplist takes, weekCN its weekday.
     */
    public static class TimeContentBean {
        public String timeNormal;
        public String weekCN;

        public TimeContentBean(String timeNormal, String weekCN) {
            this.timeNormal = timeNormal;
            this.weekCN = weekCN;
        }
    }

    private final List<TimeContentBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_toxic_soup, container, false);
        root.findViewById(R.id.tv_add_soup).setOnClickListener(this);
        root.findViewById(R.id.tv_my_message).setOnClickListener(this);

        // onCreateView runs again whenever the view is recreated, and clearing first keeps the
        // list at exactly DAYS entries instead of appending another month.
        list.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Steps back DAYS - 1 days so that the loop's DAYS entries end on today: with DAYS 30, the
        // first entry is 29 days ago and the 30th is today.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - DAYS);
        for (int i = 0; i < DAYS; i++) {
            // For example, a Wednesday gives DAY_OF_WEEK 4, which is index 3, "星期三".
            list.add(new TimeContentBean(format.format(calendar.getTime()), WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        ViewPager viewPager = root.findViewById(R.id.viewpager);
        // The child fragment manager ties the pages to this fragment's lifecycle, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                SoupContentItemFragment fragment = new SoupContentItemFragment();
                // The state adapter may destroy a page and build it again as the user swipes, each
                // time from the same list entry.
                fragment.setItemBean(list.get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        // Opens on the last index, which is today, so earlier days are reached by swiping back.
        viewPager.setCurrentItem(list.size() - 1);
        return root;
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the button test, so either button leads to LoginActivity
        // while logged out.
        if (!MyApplication.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if (v.getId() == R.id.tv_add_soup) { // 写毒汤
            startActivity(new Intent(getActivity(), AddSoupActivity.class));
        } else if (v.getId() == R.id.tv_my_message) { // 我的消息: replies to my comments
            startActivity(new Intent(getActivity(), MyMessageActivity.class));
        }
    }
}
