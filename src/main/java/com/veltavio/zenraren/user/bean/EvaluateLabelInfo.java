package com.veltavio.zenraren.user.bean;

import java.io.Serializable;

/**
 * The evaluation labels block of a personal account (evaluate_label); kept as received.
 */
public class EvaluateLabelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
