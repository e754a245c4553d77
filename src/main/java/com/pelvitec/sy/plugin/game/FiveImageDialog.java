/*
 * Shows a full-screen, swipeable viewer for the FiveFigure pictures of type 1 or 2, with an
 * "n/total" page counter and an optional save button. The constructor filters the pictures, and
 * initView wires the views. The pager, its adapter and the ImageViews are only built in the show
 * listener, so setPosition must be called before the dialog is shown for the start page to apply.
 * The adapter reuses one ImageView per picture from the shared imageViews list, and the save
 * button snapshots the ImageView at the index kept current by the page listener.
 */
package com.pelvitec.sy.plugin.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.game.bean.FiveFigure;
import com.pelvitec.sy.plugin.gift.share.SharePicDialog;
import com.pelvitec.sy.utils.DisplayHelper;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FiveImageDialog extends HostBaseDialog {
    private ViewPager viewPager;
    /**
     * Holds only pictures of type 1 or 2, in input order; every page index refers to this list.
     */
    private List<FiveFigure> newPic;
    private TextView tv_position;
    private TextView tv_save_pic;
    /**
     * Holds one ImageView per entry of newPic and is shared with the adapter; it stays empty until
     * the dialog is shown, so tapping save before that does nothing.
     */
    List<ImageView> imageViews = new ArrayList<>();
    /**
     * Holds the page to open on at first, then the currently selected page.
     */
    int position;
    boolean showSave;

    public FiveImageDialog(@NonNull Context context, List<FiveFigure> pictures, boolean showSave) {
        super(context);
        this.showSave = showSave;
        newPic = new ArrayList<>();
        for (FiveFigure f : pictures) {
            // Other types are dropped, so types [1, 3, 2] give two pages.
            if (f.getType() == 1 || f.getType() == 2) {
                newPic.add(f);
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager = view.findViewById(R.id.five_viewpager);

        tv_position = view.findViewById(R.id.tv_position);

        tv_save_pic = view.findViewById(R.id.tv_save_pic);
        tv_save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips saving when no view exists yet at the current index.
                if (imageViews != null && imageViews.size() > position) {
                    // Saving goes ahead only with write permission already granted; otherwise the
                    // permission is requested with code 1007 and nothing is saved, so the user
                    // must tap again after granting.
                    int checkPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                        Bitmap bitmap = SharePicDialog.viewSnapshot(imageViews.get(position));
                        SharePicDialog.saveBitmap(mContext, bitmap);
                    } else {
                        // Both branches cast mContext, so this dialog must be built with an
                        // Activity context for the request to work.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((Activity)mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1007);
                        } else {
                            ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1007);
                        }
                    }
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!showSave) {
                    tv_save_pic.setVisibility(View.GONE);
                }
                // With no pictures of type 1 or 2, the dialog closes itself as soon as it is
                // shown.
                if (newPic.size() > 0) {
                    for (int i = 0; i < newPic.size(); i++) {
                        imageViews.add(new ImageView(mContext));
                    }
                    ImagePageAdapter adapter = new ImagePageAdapter(newPic, imageViews, showSave);
                    viewPager.setAdapter(adapter);
                    String size = "" + newPic.size();
                    // Shows the first page's number; if setCurrentItem below moves to another
                    // page, onPageSelected overwrites it, so position 2 of 5 pictures gives "3/5".
                    tv_position.setText("1/" + size);

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the outer position in step so the save button snapshots the
                            // visible page.
                            FiveImageDialog.this.position = position;
                            String text = "" + (position + 1);
                            tv_position.setText(text + "/" + size);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    // Runs after the listener is registered, so the jump to the requested page
                    // also updates the counter and position.
                    viewPager.setCurrentItem(position);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Pages the given pictures, using the ImageView at the same index as each page's view.
     */
    public class ImagePageAdapter extends PagerAdapter {
        private List<FiveFigure> list;
        private List<ImageView> imageViews;

        boolean savePic;

        public ImagePageAdapter(List<FiveFigure> imageArray, List<ImageView> imageViews, boolean savePic) {
            list = imageArray;
            this.savePic = savePic;
            this.imageViews = imageViews;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its ImageView itself, so identity matches them.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in imageViews and is added again when the page is
            // re-created.
            container.removeView((ImageView) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            FiveFigure figure = list.get(position);

            int screenWidth = DisplayHelper.getScreenWidth(mContext);
            int screenHeight = DisplayHelper.getScreenHeight(mContext);

            // Reuses the prebuilt view for this index, so a saved snapshot matches what was
            // displayed.
            ImageView view = imageViews.get(position);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            view.setLayoutParams(params);
            // Each image is sized to the full screen before loading its URL through Glide.
            GlideUtil.roundCenterCropNormal(figure.getFigureUrl(), view);

            container.addView(view, 0);
            return view;
        }


    }

    @Override
    public int getLayout() {
        // Supplies the layout that initView looks up its views in.
        return R.layout.dialog_five_image_layout;
    }
}
