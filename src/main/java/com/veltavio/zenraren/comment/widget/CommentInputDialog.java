package com.veltavio.zenraren.comment.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.evterix.lib.utils.EventBusUtils;

import com.evmeza.comment.R;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.zenraren.comment.contract.DoneCallback;
import com.veltavio.zenraren.comment.event.CommentEvent;

/**
 * The bottom input for a comment on the moment, a reply to a comment, or a reply to a reply. Send hands the text
 * on as a CommentEvent, which the open comment list posts.
 */
public class CommentInputDialog extends Dialog {

    private EditText editText;
    private Comment comment;
    private Reply reply;
    private DoneCallback doneCallback;

    public CommentInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.moment_comment_input_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        editText = findViewById(R.id.etComment);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        editText.setText("");
        editText.setHint(comment == null ? "说点什么吧" : "回复 " + (reply == null ? comment.getNickname() : reply.getNickname()));
        editText.requestFocus();
    }

    /** The next text comments on the moment. */
    public void resetComment() {
        setReply(null, null, null);
    }

    /** The next text replies to the comment. */
    public void setComment(Comment comment, DoneCallback doneCallback) {
        setReply(comment, null, doneCallback);
    }

    /** The next text replies to the reply under the comment. */
    public void setReply(Comment comment, Reply reply, DoneCallback doneCallback) {
        this.comment = comment;
        this.reply = reply;
        this.doneCallback = doneCallback;
    }

    private void send() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (comment == null) {
            EventBusUtils.post(new CommentEvent(content));
        } else if (reply == null) {
            EventBusUtils.post(new CommentEvent(content, comment, doneCallback));
        } else {
            EventBusUtils.post(new CommentEvent(content, comment, reply, doneCallback));
        }
        dismiss();
    }
}
