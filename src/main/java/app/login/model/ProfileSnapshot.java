/*
 * A type built from a string key and a Profile, with no fields.
 */
package app.login.model;

import cn.lorriren.user.domain.entity.Profile;

public class ProfileSnapshot {
    public ProfileSnapshot(String key, Profile profile) {
    }
}
