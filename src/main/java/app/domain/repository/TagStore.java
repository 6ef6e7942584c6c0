/*
 * Storage contract for tags, written singly or in batches and deleted by id.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.Tag;

import java.util.List;

public interface TagStore {
  void insertTag(Tag tag);

  void insertTags(List<Tag> tags);

  void deleteTag(long id);

  List<Tag> getAllTags();
}
