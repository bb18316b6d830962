/*
 * Shows a swipeable welcome pager of full-screen images with a matching row of round indicators,
 * and reveals an enter button only on the last page. onCreate must bind views before setListener
 * and initData, because both use the bound pager, radio group and enter layout. Tapping enter
 * records that the first start is done and finishes with RESULT_OK.
 */
package com.belsarel.app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
import com.base.utils.ImageLoaderHelper;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.vp_welcome)
    ViewPager vp_welcome;
    @BindView(R.id.rg_index)
    RadioGroup rg_index;
    @BindView(R.id.layout_enter)
    View layout_enter;

    /**
     * The image resources shown as pages, in order; their count fixes the page count and the
     * indicator count.
     */
    private final int[] photoArr = {
            R.mipmap.bg_welcome_1,
            R.mipmap.bg_welcome_2,
            R.mipmap.bg_welcome_3,
            R.mipmap.bg_welcome_4
    };
    private int photoSize;
    private List<ImageView> photoList;
    private int listSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page animation is set before super.onCreate so the base activity can apply it while
        // creating.
        super.setPageAnimation(BaseFrameActivity.PAGE_ANIMATION.ALPHA);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_welcome);
        super.setTitleBarVisibility(false);
        ButterKnife.bind(activity);
        initView();
        setListener();
        initData();
    }

    private void initView() {

    }

    private void setListener() {

        vp_welcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page index onto an indicator index; with 4 photos, page 2 checks
                // indicator 2.
                BaseUtils.setRadioGroupChecked(rg_index, position % photoSize);
                // Recomputed on every page change so the enter button follows the current page.
                resetEnterView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        layout_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishResultOK();
            }
        });
    }

    private void initData() {
        photoSize = photoArr.length;
        photoList = new ArrayList<>();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With 4 photos, listSize is 4, so the loop builds exactly one ImageView per photo (i = 0
        // to 3).
        listSize = photoSize * 1;
        for (int i = 0; i < photoSize || i < listSize; i++) {
            int res = photoArr[i % photoSize];
            ImageView photoView = new ImageView(activity);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setLayoutParams(params);

            //设置图片
            ImageLoaderHelper.getInstance().load(activity, photoView, res);

            photoList.add(photoView);

            // Adds indicators only until the group holds photoSize children, so an indicator
            // already present in the layout is not duplicated.
            if (rg_index.getChildCount() < photoSize) {
                addRoundIndex(activity, rg_index, 30, getResDimension(R.dimen.horizontal_space_small));
            }
        }
        vp_welcome.setAdapter(new VpAdapter());
        // The indicator and enter button are set after the adapter exists, since resetEnterView
        // reads the pager's current item.
        vp_welcome.setCurrentItem(0);

        BaseUtils.setRadioGroupChecked(rg_index, 0);

        resetEnterView();
    }


    private class VpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per photo; instantiateItem and destroyItem index photoList by position
            // modulo listSize.
            return photoSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = photoList.get(position % listSize);
            // A view that already has a parent is not added again, which avoids adding the same
            // ImageView to a container twice.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = photoList.get(position % listSize);
            container.removeView(view);
        }
    }

    private void resetEnterView() {
        // Visible only on the final page; with 4 photos that is index 3. INVISIBLE keeps the
        // button's space in the layout.
        layout_enter.setVisibility(vp_welcome.getCurrentItem() == photoSize - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void finishResultOK() {
        // Stores the first-start flag as false before returning RESULT_OK to the caller.
        DBHelper.putBooleanData("is_first_start", false);
        setResult(RESULT_OK);
        finish();
    }
}
