package cn.lorriren.domain.core.entity;

/**
 * Width and height mean different things for images and videos; see the field notes.
 */
public class MediaMeta {
    //如果是图片：就是该图片的宽度
    //如果是视频：就是该视频的生成好的 prewiew 的总宽度
    public int width;
    //如果是图片：就是该图片的高度
    //如果是视频：就是该视频的生成好的 prewiew 的高度
    public int height;

}
