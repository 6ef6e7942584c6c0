/*
 * Checks domain entities in isolation. Server JSON is parsed by JsonUtils into network types and
 * mapped through NDataHelperKt, and a temp file is hashed by Resource.createFromFile, with results
 * compared against MD5 and CRC32 from the JDK. Other tests cover the privacy flags of space-scoped
 * queries and delete and restore edits applied to one asset. Each test builds its own data, and
 * only the serverPhoto JSON builder is shared.
 */
package app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import app.space.SpaceContext;
import app.util.HexUtils;
import app.util.JsonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetComparator;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.AssetsEditReq;
import cn.lorriren.domain.core.entity.Resource;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.network.entity.NAsset;
import cn.lorriren.network.entity.NUserSelfProfile;
import cn.lorriren.user.domain.entity.Profile;

/**
 * Domain entities as the sync, backup and photo grid use them: server assets mapped and ordered,
 * local files hashed for upload, the server profile read, space-scoped queries.
 */
@RunWith(RobolectricTestRunner.class)
// App (the manifest's application) is not in the build yet: a plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class DomainEntitiesTest {

    /**
     * Minimal server asset: a 40x30 JPEG image with the given id, resource md5 and generation
     * time; the upload time and the size of 1234 are fixed.
     */
    private static NAsset serverPhoto(long id, String md5, String generatedAt) {
        return JsonUtils.fromJson("{\"id\":" + id + ",\"mime\":\"image/jpeg\",\"width\":40,\"height\":30,"
                + "\"generated_at\":\"" + generatedAt + "\",\"uploaded_at\":\"2021-01-01T00:00:00Z\","
                + "\"photo\":{\"resource\":{\"md5\":\"" + md5 + "\",\"size\":1234,\"mime\":\"image/jpeg\"}}}",
                NAsset.class);
    }

    @Test
    public void serverAssetsMapToPhotosNewestFirst() {
        List<Asset> assets = new ArrayList<>(Arrays.asList(
                NDataHelperKt.createAsset(serverPhoto(1, "md5old", "2020-01-01T00:00:00Z")),
                NDataHelperKt.createAsset(serverPhoto(2, "md5new", "2020-06-01T00:00:00Z"))));

        // The comparator puts the later generation time first, so photo 2 leads.
        assets.sort(AssetComparator.compareAssetCreateTime());

        // A mapped server asset takes its resource md5 as local id and its server id as cloud id.
        assertEquals("md5new", assets.get(0).getLocalId());
        assertEquals(2L, assets.get(0).getCloudId());
        assertEquals(Asset.TYPE_IMAGE, assets.get(0).getType());
        assertEquals("md5old", assets.get(1).getLocalId());
    }

    @Test
    public void localFileIsHashedForUpload() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        byte[] content = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // The expected CRC is computed over the same bytes, independently of Resource.
        CRC32 crc = new CRC32();
        crc.update(content);

        Resource resource = Resource.createFromFile(file.getPath(), null, null);

        // uid is the hex of the MD5 digest of the file's bytes.
        assertEquals(HexUtils.toHex(MessageDigest.getInstance("MD5").digest(content)), resource.uid);
        assertEquals(resource.uid, resource.md5);
        // crc is a boxed Long, so the expected value is boxed to match.
        assertEquals(Long.valueOf(crc.getValue()), resource.crc);
        // Size in bytes: the content string is 17 bytes in UTF-8.
        assertEquals(content.length, resource.size);
    }

    @Test
    public void selfProfileFromServerBecomesProfile() {
        NUserSelfProfile self = JsonUtils.fromJson("{\"id\":7,\"name\":\"Lin\",\"gender\":2,\"vip_level\":1,"
                + "\"created_at\":\"2020-01-02T03:04:05+0000\"}", NUserSelfProfile.class);

        Profile profile = NDataHelperKt.toProfile(self);

        assertEquals(7L, profile.id);
        assertEquals("Lin", profile.name);
        // Gender 2 from the server maps to GENDER_FEMALE.
        assertEquals(Profile.GENDER_FEMALE, profile.gender);
        assertEquals(1, profile.vipLevel);
        // createdAt is epoch milliseconds, with the "+0000" offset read as UTC.
        assertEquals(1577934245000L, profile.createdAt);
    }

    @Test
    public void privacySpaceQueriesOnlyPrivateAssets() {
        AssetQuery privacy = AssetQuery.create(new SpaceContext(SpaceContext.SpaceType.PRIVACY, "u1", 0L, ""));
        AssetQuery mine = AssetQuery.create(new SpaceContext(SpaceContext.SpaceType.MY, "u1", 0L, ""));

        assertTrue(privacy.isPrivacy);
        // isPrivacy is a Boolean object; a MY space sets it to FALSE rather than leaving it null.
        assertEquals(Boolean.FALSE, mine.isPrivacy);
    }

    @Test
    public void deletedAssetLeavesTheCloudUntilRestored() {
        Asset asset = NDataHelperKt.createAsset(serverPhoto(3, "md5bin", "2020-01-01T00:00:00Z"));
        List<String> ids = Arrays.asList(asset.getLocalId());

        new AssetsEditReq.Delete(ids, true).apply(asset);
        assertFalse(asset.hasCloud());
        // Delete drops the cloud presence and records a positive deletion time in seconds.
        assertTrue(asset.getDeletedAtInS() > 0);

        new AssetsEditReq.Restore(ids).apply(asset);
        assertTrue(asset.hasCloud());
        // Restore undoes both changes: the cloud presence returns and the deletion time goes back
        // to 0.
        assertEquals(0, asset.getDeletedAtInS());
    }
}
