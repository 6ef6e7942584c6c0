/*
 * Checks that a pick mode written with toJson comes back from JsonSerializable.fromJson as the
 * same subtype with its album id intact, and that JSON naming an unrecognized type yields an
 * EmptySource.
 */
package cn.lorriren.lite.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.asset.select.JsonSerializable;

import org.junit.Test;

/** Pick modes travel to the pick page as JSON ("pick_mode" extra) and are read back there. */
public class PickModeJsonTest {

    @Test
    public void albumSourceSurvivesTheRoundTrip() {
        String json = new JsonSerializable.AlbumSource(42L).toJson();
        JsonSerializable back = JsonSerializable.fromJson(json);
        assertTrue(back instanceof JsonSerializable.AlbumSource);
        assertEquals(42L, ((JsonSerializable.AlbumSource) back).AlbumId);
    }

    @Test
    public void unknownClassNameFallsBackToEmptySource() {
        // The type travels under "name" and its fields under "properties"; an unknown name must
        // still return a value rather than throw.
        JsonSerializable back = JsonSerializable.fromJson("{\"name\":\"x.Unknown\",\"properties\":{}}");
        assertEquals(JsonSerializable.EmptySource.class, back.getClass());
    }
}
