package com.veltavio.zenraren.common.callback;

/**
 * 资源下载回调接口
 */
public interface DownloadResourceCallback {
    /**
     * 通知进度
     * @param currentCount 当前下载数量
     * @param totalCount   总数量
     * @param effectType 效果类型
     * @param url 下载地址
     */
    void notifyProgress(final int currentCount, final int totalCount, EffectType effectType, String url);
    /**
     * 通知进度详情
     * @param effectType 效果类型
     * @param currentCount 当前数量
     * @param totalCount   总数量
     * @param url 下载地址
     */
    void notifyProgressDetail(EffectType effectType, int currentCount, int totalCount, String url);

    /**
     * 下载成功
     * @param effectType 效果类型
     * @param url 下载地址
     */
    void onDownloadSuccess(EffectType effectType, String url);

    /**
     * 下载失败
     * @param effectType 效果类型
     * @param url 下载地址
     */
    void onDownloadFailure(EffectType effectType, String url);

    /**
     * Identifies which effect resource a download callback refers to.
     */
    enum EffectType {
        FACE_UNITY,
        AIYA_EFFECT
    }
}
