package com.veltavio.zenraren.live.view;

import com.veltavio.zenraren.live.activity.BaseLiveActivity;

/** The end of a quiz round: the viewer's bonus is on the quiz page. */
public class QaResultDialog extends LiveTextDialog {

    public QaResultDialog(BaseLiveActivity activity) {
        super(activity, "答题结束");
        setMessage("本轮答题已结束，奖金可在答题页提现");
        actionButton.setText("查看奖金");
    }

    public static QaResultDialog showDialog(BaseLiveActivity activity) {
        return showing(new QaResultDialog(activity));
    }

    @Override
    protected void onAction() {
        dismiss();
        QaNavigator.open(getContext());
    }
}
