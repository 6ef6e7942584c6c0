package cn.lorriren.domain.core.entity;

/**
 * An edit that can describe itself as a Change and apply itself to the matching entity.
 */
public interface AbsEditReq<T> {

    Change describe();

    /**
     * @param member 对应的数据实例，如果能被更新，则返回 true。
     */
    boolean apply(T member);
}
