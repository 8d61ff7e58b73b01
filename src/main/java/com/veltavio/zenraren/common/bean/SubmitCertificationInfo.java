/*
 * Describes an uploaded certification video file by duration, name, size, extension and storage
 * bucket, all as public strings. @Expose marks each field for a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.veltavio.zenraren.common.bean;

import com.google.gson.annotations.Expose;

public class SubmitCertificationInfo {

    @Expose
    public String duration;// 视频时长
    @Expose
    public String name;// 文件名称
    @Expose
    public String size;// 文件大小
    @Expose
    public String ext;// 扩展名
    @Expose
    public String bucket;//空间
}
