/*
 * Shows a dialog with a title and a list whose views are built in code. The builder collects the
 * title, items and listener, then show() puts the views together and displays them. Tapping an
 * item closes the dialog and reports the item's position.
 */
package com.quanebex.track.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 描 述：带标题的列表选择对话框，点击一项后回调其位置并关闭
 */
public class AlertListDialog extends Dialog {

    public AlertListDialog(Context context) {
        super(context);
    }

    public static class ListBuilder {
        private Context context;
        private String title;
        private String[] items;
        private DialogInterface.OnClickListener listener;

        public ListBuilder(Context context) {
            this.context = context;
        }

        public ListBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        /**
         * Builds and shows a new dialog each time it is called, from the values set so far.
         */
        public AlertListDialog show() {
            final AlertListDialog dialog = new AlertListDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Converts 16dp to pixels; e.g. a density of 2.0 gives 32 px on every side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            titleTv.setPadding(padding, padding, padding, padding);
            root.addView(titleTv);
            ListView listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
            // The listener gets the dialog and the position tapped, which matches the AlertDialog
            // item-click contract.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
            });
            root.addView(listView);
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}
