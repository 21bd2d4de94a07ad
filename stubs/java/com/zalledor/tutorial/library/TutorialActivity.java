/*
 * Replacement for the tutorial library's activity (the library is not served by any registry), in
 * stubs/: it pages through the steps a subclass adds, with previous and next buttons; next on the
 * last page finishes it. Its layouts and ids are the library's own (R.java of this package).
 */
package com.zalledor.tutorial.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {
    private final List<Step> mSteps = new ArrayList<>();
    private ViewPager mPager;
    private View mContainer;
    private Button mPrev;
    private Button mNext;

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSteps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Step step = mSteps.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_step, container, false);
            ((TextView) page.findViewById(R.id.title)).setText(step.title);
            ((TextView) page.findViewById(R.id.content)).setText(step.content);
            ((ImageView) page.findViewById(R.id.image)).setImageResource(step.drawable);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        mContainer = findViewById(R.id.container);
        mPager = findViewById(R.id.viewPager);
        mPrev = findViewById(R.id.prev);
        mNext = findViewById(R.id.next);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        mPrev.setOnClickListener(v -> mPager.setCurrentItem(mPager.getCurrentItem() - 1));
        mNext.setOnClickListener(v -> {
            if (mPager.getCurrentItem() >= mSteps.size() - 1) {
                finish();
            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });
    }

    protected void addStep(Step step) {
        mSteps.add(step);
        mAdapter.notifyDataSetChanged();
        showPage(mPager.getCurrentItem());
    }

    private void showPage(int position) {
        mContainer.setBackgroundColor(mSteps.get(position).backgroundColor);
        mPrev.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        mNext.setText(position == mSteps.size() - 1 ? R.string.finish : R.string.next);
    }
}
