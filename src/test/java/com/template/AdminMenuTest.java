/*
 * Checks role creation through the admin-menu endpoints: a top-level role and a child role with
 * their permission codes, the rejection of a reused name at either level, and the role listing.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

import org.junit.jupiter.api.Test;

class AdminMenuTest extends ApiTest {

    @Test
    void rolesAreCreatedWithTheirPermissionsAndListed() {
        assertOk(post("/auto/admin-menu/saveParent", Map.of("name", "店长", "houseTypeManagement", "0", "houseOrderManagement", "6")));
        // The parent's id is read back so the child can point at it.
        int parentId = jdbc.queryForObject("SELECT id FROM admin_menu WHERE name = '店长'", Integer.class);
        assertOk(post("/auto/admin-menu/saveSecondary", Map.of("name", "前台", "parentId", parentId, "houseTypeManagement", "1", "houseOrderManagement", "3")));
        // A name already in use is refused whether it is reused as a child or as a top-level role.
        assertFail("已有该角色", post("/auto/admin-menu/saveSecondary", Map.of("name", "店长", "parentId", parentId)));
        assertFail("已有该角色", post("/auto/admin-menu/saveParent", Map.of("name", "前台")));

        // Each role's permission codes are stored in permission_setting under its own
        // admin_menu_id.
        assertEquals("6", jdbc.queryForObject("SELECT house_order_management FROM permission_setting WHERE admin_menu_id = ?", String.class, parentId));
        assertEquals(parentId, jdbc.queryForObject("SELECT parent_id FROM admin_menu WHERE name = '前台'", Integer.class));
        assertEquals("1", jdbc.queryForObject("SELECT p.house_type_management FROM permission_setting p JOIN admin_menu m ON m.id = p.admin_menu_id WHERE m.name = '前台'", String.class));

        JSONArray roles = get("/auto/admin-menu/getRole").getJSONArray("data");
        // The listing holds both roles, with the top-level one first.
        assertEquals(2, roles.size());
        assertEquals("店长", roles.getJSONObject(0).getString("name"));
    }
}
