/*
 * Static helpers that show three kinds of dialogs from a view's context: a message inside a custom
 * title layout, a plain message, each with one positive button, and a selectable list whose choice
 * is passed back through a listener.
 */
package com.quanebex.track.utils;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.widget.AlertListDialog;

public class DialogBuild {
    /**
     * The inflated title layout becomes the whole dialog body, showing msg in its title_top text
     * view.
     */
    public static void showCustom(View view, String msg, String posName, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        View title_top = View.inflate(view.getContext(), R.layout.title_douban_top, null);
        TextView title = title_top.findViewById(R.id.title_top);
        title.setText(msg);
        builder.setView(title_top);
        builder.setPositiveButton(posName, listener);
        builder.show();
    }
    public static void show(View view, String msg, String posName, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // An empty title leaves the message as the only content above the button.
        builder.setTitle("");
        builder.setMessage(msg);
        builder.setPositiveButton(posName, listener);
        builder.show();
    }

    @SuppressLint("ResourceAsColor")
    public static void showDialog(View view, String[] items, String title, OnSelectListListener listener) {
        AlertListDialog.ListBuilder builder = new AlertListDialog.ListBuilder(view.getContext());
        builder.setTitle(title);
        // The listener receives the tapped index together with the matching string from items.
        builder.setItems(items, (dialog, which) -> listener.onResult(which, items[which]));
        builder.show();
    }

    public interface OnEditClickListener{
        void onClick(String editName,String editTel);
    }
}
