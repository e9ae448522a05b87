package welsara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The rules of the punishment record that the login and mute checks rest on.
class PunishRulesTest {
    private static final String UUID = "0f4e3b1c-5a2d-4c6e-9b7a-1d2e3f405162";

    private static Punishment punishment(String target, String ip, boolean ipBan, long start, long end, boolean active) {
        return new Punishment(PunishmentType.BAN, target, ip, "reason", "op-uuid", "Op", "origin", null, start, end, false, ipBan, active, 0L, 0x2000, null);
    }

    private static TimedEntry entry(long start, long end) {
        return new TimedEntry(1L, UUID, "Bob", "10.0.0.1", "reason", null, null, null, null, null, start, end, null, null, false, false, true);
    }

    @Test
    void permanentWhenTheEndIsNotSet() {
        assertTrue(punishment(UUID, null, false, 1000L, 0L, true).isPermanent());
        assertTrue(punishment(UUID, null, false, 1000L, -1L, true).isPermanent());
        assertFalse(punishment(UUID, null, false, 1000L, 5000L, true).isPermanent());
        assertEquals(-1L, punishment(UUID, null, false, 1000L, 0L, true).getDuration());
        assertEquals(4000L, punishment(UUID, null, false, 1000L, 5000L, true).getDuration());
    }

    @Test
    void expiresAtItsEnd() {
        Punishment temporary = punishment(UUID, null, false, 1000L, 5000L, true);
        assertFalse(temporary.isExpired(4999L));
        assertTrue(temporary.isExpired(5000L));
        assertFalse(punishment(UUID, null, false, 1000L, 0L, true).isExpired(Long.MAX_VALUE));
    }

    @Test
    void matchesItsTargetWhileActiveAndUnexpired() {
        Punishment temporary = punishment(UUID, "10.0.0.1", false, 1000L, 5000L, true);
        assertTrue(temporary.matches(UUID, "10.9.9.9", 2000L));
        assertFalse(temporary.matches(UUID, "10.9.9.9", 6000L));
        assertFalse(punishment(UUID, null, false, 1000L, 0L, false).matches(UUID, null, 2000L));
        // the address of a punishment that is not an IP punishment does not match other accounts
        assertFalse(temporary.matches("someone-else", "10.0.0.1", 2000L));
    }

    @Test
    void anIpPunishmentMatchesItsAddressAndWildcards() {
        assertTrue(punishment(null, "10.0.0.1", true, 1000L, 0L, true).matches("other", "10.0.0.1", 2000L));
        Punishment range = punishment(null, "10.0.%", true, 1000L, 0L, true);
        assertTrue(range.containsWildcard());
        assertTrue(range.matches("other", "10.0.3.4", 2000L));
        assertFalse(range.matches("other", "10.1.3.4", 2000L));
        // '.' is literal, '?' one character
        assertFalse(punishment(null, "10.0.0.%", true, 1000L, 0L, true).matches("other", "10x0x0x7", 2000L));
        Punishment single = punishment(null, "10.0.0.?", true, 1000L, 0L, true);
        assertTrue(single.matches("other", "10.0.0.7", 2000L));
        assertFalse(single.matches("other", "10.0.0.17", 2000L));
    }

    @Test
    void gettersReadTheFieldsTheyName() {
        Punishment p = new Punishment(PunishmentType.MUTE, UUID, "10.0.0.1", "why", "op-uuid", "Op", "origin", "lobby", 1000L, 5000L, true, true, true, 7L);
        assertEquals(UUID, p.getUuid());
        assertEquals("10.0.0.1", p.getIp());
        assertEquals("lobby", p.getScope());
        assertEquals("origin", p.getServerName());
        assertEquals("op-uuid", p.getExecutorUuid());
        assertEquals("Op", p.getExecutor());
        assertEquals(1000L, p.getTime());
        assertEquals(5000L, p.getUntil());
        assertEquals(7L, p.getId());
        assertTrue(p.isIpBan());
        assertEquals(-1L, punishment(UUID, null, false, 0L, 0L, true).getId());
    }

    @Test
    void timedEntryPermanence() {
        TimedEntry permanent = entry(1000L, 0L);
        assertTrue(permanent.isPermanent());
        assertFalse(permanent.isExpired(Long.MAX_VALUE));
        assertEquals(-1L, permanent.getDuration());
        assertEquals(-1L, permanent.getRemainingDuration(2000L));

        TimedEntry temporary = entry(1000L, 5000L);
        assertFalse(temporary.isPermanent());
        assertEquals(4000L, temporary.getDuration());
        assertEquals(3000L, temporary.getRemainingDuration(2000L));
        assertTrue(temporary.isExpired(5000L));
        assertEquals(-1L, temporary.getRemainingDuration(5000L));
    }

    @Test
    void scopes() {
        assertTrue(ScopeMatcher.matches("", "lobby"));
        assertTrue(ScopeMatcher.matches("Lobby", "lobby"));
        assertFalse(ScopeMatcher.matches("survival", "lobby"));
    }

    @Test
    void loginDataParts() {
        CompositeKey key = new CompositeKey("Bob", UUID, "10.0.0.1");
        assertEquals("Bob", key.getName());
        assertEquals(UUID, key.getUuid());
        assertEquals("10.0.0.1", key.getScope());
    }

    @Test
    void types() {
        assertArrayEquals(PunishmentType.values(), PunishmentType.all());
        assertArrayEquals(PunishmentType.values(), PunishmentType.LISTED);
        assertEquals(PunishmentType.BAN, PunishmentType.all()[0]);
    }
}
