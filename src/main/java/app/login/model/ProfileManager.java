package app.login.model;

import android.text.TextUtils;

import cn.lorriren.user.domain.entity.Profile;

import com.google.gson.JsonSyntaxException;

import app.prefs.AppPrefs;
import app.prefs.PrefKey;

import app.util.monitor.ApiException;

import n.b.z.monitor.ClientException;

import io.reactivex.subjects.BehaviorSubject;

public class ProfileManager {
    /**
     * Emits "updateProfile" or "logout" after each change to the stored profile.
     */
    public static BehaviorSubject<String> profileSubject = BehaviorSubject.create();

    /**
     * Never returns null: a missing or unreadable stored profile yields Profile.INVALID.
     */
    public static Profile getProfile() {
        Profile profile = Profile.INVALID;
        try {
            profile = AppPrefs.getInstance().getProfile(Profile.class);
            if (profile == null) {
                profile = Profile.INVALID;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return profile;
    }

    /** The signed-in user's profile, Profile.INVALID when none is stored (as getProfile). */
    public static Profile currentUser() {
        return getProfile();
    }

    /**
     * The signed-in user's id joined with this device's id: the label of clips this app writes, so
     * it can tell its own copies from text pasted by others.
     */
    public static String getUidMergeDid() {
        return currentUser().id + "_" + AppPrefs.getInstance().getDeviceId();
    }

    public static void updateProfile(Profile profile) throws ApiException {
        // Rejects null, invalid, or empty-JSON profiles before anything is written, so subscribers
        // are notified only after a successful store.
        if (profile == null || profile.isInValid() || TextUtils.isEmpty(profile.toJson())) {
            throw ClientException.create("profile is invalid: " + profile);
        }
        AppPrefs.getInstance().setProfile(profile, profile.id);
        profileSubject.onNext("updateProfile");
    }

    /**
     * The null check here is repeated inside updateProfile, which also rejects invalid profiles.
     */
    public static void updateValidProfile(Profile profile) throws ApiException {
        if (profile == null) {
            throw ClientException.create("profile is null");
        }
        updateProfile(profile);
    }

    /**
     * Clears the tokens before the profile and notifies subscribers only after all are gone.
     */
    public static void logout() {
        AppPrefs.getInstance().clearAccessToken();
        AppPrefs.getInstance().profileCache.putString(PrefKey.SESSION_TOKEN, "");
        AppPrefs.getInstance().clearProfile();
        profileSubject.onNext("logout");
    }

    /**
     * When no profile is stored, this uses the id of Profile.INVALID, so a key is still produced.
     */
    public static String getUserKey() {
        return getProfile().id + "_" + AppPrefs.getInstance().getDeviceId();
    }
}
