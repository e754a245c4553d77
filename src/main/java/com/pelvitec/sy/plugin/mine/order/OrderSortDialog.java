/*
 * Collects order-list filters in a dialog: a time option (all, yesterday, today, or a custom
 * start/end date) and either all games or one game. Custom dates come from TimePickerDialog, and
 * the game comes from OrderSortGameDialog. initTimeView and initGameView repaint the option
 * buttons so the current choice is highlighted. Each time the dialog is shown, the selection
 * resets to "all" for time and game. OK validates a custom range and then passes date_type, the
 * dates and the game to the SortCall. Dismissing after a successful OK is left to that callback.
 */
package com.pelvitec.sy.plugin.mine.order;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.search.SearchContent;
import com.pelvitec.sy.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderSortDialog extends BaseDialog {
    private SortCall sortCall;
    TextView order_game_all, order_game_id;
    TextView order_time_all, order_time_yesterday, order_time_today;
    TextView order_time_start, order_time_end;
    String start_time, end_time;
    /**
     * This flag is true while a preset time option is selected and false after a custom date is
     * picked. It decides whether OK validates the date range.
     */
    private boolean isPresetTime = true;
    /**
     * The "all" option and either custom date set this to 0, yesterday sets it to 1, and today
     * sets it to 2.
     */
    int date_type;
    private SearchContent mCheckGame;

    public OrderSortDialog(Context context) {
        super(context);
    }

    interface SortCall {
        void sortCall(int date_type, String start_time, String end_time, SearchContent checkGame);
    }

    public void setSortCall(SortCall sortCall) {
        this.sortCall = sortCall;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no SortCall set, OK does nothing. A failed check shows a toast and keeps
                // the dialog open so the user can correct the choice.
                if (sortCall != null) {
                    if (isPresetTime) {
                        sortCall.sortCall(date_type, start_time, end_time, mCheckGame);
                    } else {
                        // A custom range needs both ends. Picking only a start date and pressing
                        // OK shows the toast and returns early.
                        if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
                            ToastUtil.makeText(mContext, "请选择时间区间");
                            return;
                        }
                        // Equal dates pass, because checkStartOrEnd rejects only a start that
                        // comes after the end.
                        if (checkStartOrEnd()) {
                            sortCall.sortCall(date_type, start_time, end_time, mCheckGame);
                        } else {
                            ToastUtil.makeText(mContext, "开始时间要小于结束时间");
                        }
                    }
                }
            }
        });

        order_game_all = view.findViewById(R.id.order_game_all);
        order_game_id = view.findViewById(R.id.order_game_id);
        order_game_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null game stands for "all games", so the listing dialog will send game_id 0.
                mCheckGame = null;
                initGameView(order_game_all);
            }
        });
        order_game_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSortGameDialog dialog = new OrderSortGameDialog(mContext);
                dialog.setCheckGame(mCheckGame);
                dialog.setSortCall(new OrderSortGameDialog.SortCall() {
                    @Override
                    public void sortCall(SearchContent data) {
                        mCheckGame = data;
                        // initGameView resets this label to its placeholder, so the game name must
                        // be written after that call.
                        initGameView(order_game_id);
                        order_game_id.setText(mCheckGame.getName());
                    }
                });
                dialog.show();
            }
        });


        order_time_all = view.findViewById(R.id.order_time_all);
        order_time_yesterday = view.findViewById(R.id.order_time_yesterday);
        order_time_today = view.findViewById(R.id.order_time_today);
        order_time_start = view.findViewById(R.id.order_time_start);
        order_time_end = view.findViewById(R.id.order_time_end);
        order_time_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_type = 0;
                start_time = "";
                end_time = "";
                initTimeView(order_time_all, false);
            }
        });
        order_time_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_type = 1;
                start_time = "";
                end_time = "";
                initTimeView(order_time_yesterday, false);

            }
        });
        order_time_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_type = 2;
                start_time = "";
                end_time = "";
                initTimeView(order_time_today, false);
            }
        });
        order_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog dialog = new TimePickerDialog(mContext);
                dialog.setCallback(new TimePickerDialog.TimePickerCallback() {
                    @Override
                    public void setDate(int year, int month, int day) {
                        // The month and day are joined without zero padding. checkStartOrEnd still
                        // parses them, because SimpleDateFormat ignores field width when parsing
                        // numbers separated by "-".
                        start_time = year + "-" + month + "-" + day;
                        // date_type goes back to 0 whenever a custom date is picked, so a preset
                        // sent earlier cannot combine with the custom range.
                        date_type = 0;
                        initTimeView(order_time_start, true);
                        order_time_start.setText(start_time);
                    }
                });
                dialog.show();
            }

        });
        order_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog dialog = new TimePickerDialog(mContext);
                dialog.setCallback(new TimePickerDialog.TimePickerCallback() {
                    @Override
                    public void setDate(int year, int month, int day) {
                        end_time = year + "-" + month + "-" + day;
                        date_type = 0;
                        initTimeView(order_time_end, true);
                        order_time_end.setText(end_time);
                    }
                });
                dialog.show();

            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The reset runs every time the dialog is shown, so the time choice starts at
                // "all" and the game choice at "all games".
                date_type = 0;
                initTimeView(order_time_all, false);

                mCheckGame = null;
                initGameView(order_game_all);
            }
        });
    }

    /**
     * Highlights the tapped time option and greys the presets. isCustom is true only for a custom
     * date field. False also resets both date fields to their placeholder labels.
     */
    private void initTimeView(TextView textView, boolean isCustom) {
        isPresetTime = !isCustom;
        order_time_all.setBackgroundResource(R.drawable.item_btn_gray_bg_40dp_f6);
        order_time_yesterday.setBackgroundResource(R.drawable.item_btn_gray_bg_40dp_f6);
        order_time_today.setBackgroundResource(R.drawable.item_btn_gray_bg_40dp_f6);

        order_time_all.setTextColor(Color.parseColor("#393939"));
        order_time_yesterday.setTextColor(Color.parseColor("#393939"));
        order_time_today.setTextColor(Color.parseColor("#393939"));
        if (!isCustom) {
            order_time_start.setTextColor(Color.parseColor("#909090"));
            order_time_end.setTextColor(Color.parseColor("#909090"));
            order_time_start.setBackgroundResource(R.drawable.item_btn_gray_bg_40dp_f6);
            order_time_end.setBackgroundResource(R.drawable.item_btn_gray_bg_40dp_f6);
            order_time_start.setText("开始时间");
            order_time_end.setText("结束时间");
        }
        // The tapped option is highlighted after every preset has been greyed, so it ends up
        // highlighted even when it is one of the presets.
        textView.setBackgroundResource(R.drawable.login_btn_red_selector);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void initGameView(TextView textView) {
        order_game_all.setBackgroundResource(R.drawable.item_btn_gray_bg_40dp_f6);
        order_game_all.setTextColor(Color.parseColor("#393939"));
        order_game_id.setBackgroundResource(R.drawable.item_btn_gray_bg_40dp_f6);
        // The game button always goes back to its placeholder text and grey colours here. Callers
        // that picked a game overwrite the label afterwards.
        order_game_id.setTextColor(Color.parseColor("#909090"));
        order_game_id.setText("请选择充值过的游戏 >");
        textView.setBackgroundResource(R.drawable.login_btn_red_selector);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Returns true when either date is empty, leaving the empty check to the OK handler. Returns
     * false when a date cannot be parsed or the start is after the end. For example, a start and
     * end on the same day give equal times and pass.
     */
    private boolean checkStartOrEnd() {
        if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d_start = format.parse(start_time);
                Date d_end = format.parse(end_time);
                if (d_start.getTime() > d_end.getTime()) {
                    return false;
                }

            } catch (ParseException e) {
                // Because a parse failure returns false, the OK handler shows the same toast it
                // shows for a reversed range.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.game_order_sort_dialog;
    }
}
