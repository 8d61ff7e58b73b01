/*
 * Shows a single-choice list for one edit item in a light-themed MaterialDialog, with one row for
 * each key-value bean in the item's list. show() constructs the helper and builds the dialog
 * straight away. The RecyclerView adapter creates a holder for each row, and each holder keeps its
 * bean as the row view's tag. When a row is tapped, the holder passes its bean to a wrapping
 * listener, which forwards the choice to the caller and then dismisses the dialog.
 */
package com.veltavio.zenraren.cp.widget;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.common.R;
import com.veltavio.zenraren.cp.bean.CPEditItemBean;
import com.veltavio.zenraren.cp.bean.CPGameKVBean;

import java.util.List;

/**
 * 编辑项的单选列表对话框
 */
public class CPEditChoiceDialog {
    private static final String TAG = "CPEditChoiceDialog";

    /**
     * Builds and shows the dialog immediately, and the caller's listener may be null. The helper
     * it returns keeps the shown MaterialDialog in its dialog field.
     */
    public static CPEditChoiceDialog show(Context context, CPEditItemBean bean, OnItemSelectListener listener){
        CPEditChoiceDialog dialog = new CPEditChoiceDialog(context,bean,listener);
        dialog.buildDialog();
        // Each VdsAgent branch runs only when isRightClass reports a match for the class it names,
        // and once one branch has run, handled keeps the later ones from running.
        boolean handled = false;
        if (VdsAgent.isRightClass("com/veltavio/zenraren/cp/widget/CPEditChoiceDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/veltavio/zenraren/cp/widget/CPEditChoiceDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/veltavio/zenraren/cp/widget/CPEditChoiceDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) dialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/veltavio/zenraren/cp/widget/CPEditChoiceDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
        }
        return dialog;
    }

    Context context;
    CPEditItemBean item;
    OnItemSelectListener listener;

    /**
     * Null until buildDialog runs. The wrapping listener reads it only when a row is tapped, and
     * by then show() has already assigned it.
     */
    MaterialDialog dialog = null;

    public CPEditChoiceDialog(Context context, CPEditItemBean item, OnItemSelectListener listener) {
        this.context = context;
        this.item = item;
        this.listener = listener;
    }

    public void buildDialog(){
        // Wraps the caller's listener so that one tap both reports the chosen bean and closes the
        // dialog. The caller is told first, before dismiss.
        OnItemSelectListener onItemSelectListener = new OnItemSelectListener() {
            @Override
            public void onItemSelected(CPGameKVBean item) {
                if (listener != null) {
                    listener.onItemSelected(item);
                }

                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        };
        // The adapter's holders handle row clicks themselves, and the items callback only logs.
        // With cancelable(true) the user can close the dialog without choosing, and then the
        // listener is never called.
        dialog = new MaterialDialog.Builder(context).adapter(new ChoiceAdapter(item.getList(), onItemSelectListener), new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)).theme(Theme.LIGHT).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                Log.i(TAG, "onSelection: " + itemView);
            }
        }).positiveColorRes(R.color.c1_1).negativeColorRes(R.color.c1_1).cancelable(true).show();
    }

    public interface OnItemSelectListener{
        void onItemSelected(CPGameKVBean item);
    }

    /**
     * Keeps the bean it shows in its view's tag, so a click recovers exactly the bean last bound
     * to that recycled row.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final TextView textView;

        private final OnItemSelectListener listener;

        public ItemHolder(View itemView, OnItemSelectListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            textView = itemView.findViewById(com.veltavio.zenraren.cp.R.id.tvText);
        }

        public void bind(CPGameKVBean item){
            itemView.setTag(item);
            textView.setText(item.getValue());
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The tag stays null until bind has run, and a click on such a row is ignored.
            CPGameKVBean item = (CPGameKVBean) v.getTag();
            if(item!=null){
                listener.onItemSelected(item);
            }
        }
    }

    private static class ChoiceAdapter extends RecyclerView.Adapter<ItemHolder>{

        List<CPGameKVBean> items;
        OnItemSelectListener listener;

        /**
         * items may be null, and the count then treats the list as empty.
         */
        public ChoiceAdapter(List<CPGameKVBean> items, OnItemSelectListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, because RecyclerView adds the row itself.
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(com.veltavio.zenraren.cp.R.layout.cp_edit_choice_item,parent,false),listener);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items!=null?items.size():0;
        }
    }
}
