/*
 * Exercises the house-price HTTP endpoints end to end: the room-type list split into day and hour
 * rooms, saving price changes, listing and filtering change records, the 21-day price calendar and
 * the spreadsheet export. Each test seeds room types through the inherited house helper and sends
 * requests through get and post. It checks either the JSON body or rows read back with jdbc.
 * alterPrice and record wrap the two most-used endpoints. Tests that call restrictedAdmin do so
 * only after their successful calls, then assert that admin 2 is refused.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class HousePriceTest extends ApiTest {

    /**
     * Posts one type-1 change whose date is a comma-separated start,end pair such as
     * 2027-01-01,2027-01-03, with the price sent as a string.
     */
    private JSONObject alterPrice(int adminId, String name, String price, String date) {
        return post("/auto/house-price/alterPrice", Map.of("adminId", adminId, "alterDtoList", List.of(Map.of("type", 1, "name", name, "price", price, "date", date))));
    }

    /**
     * Every filter is placed in the query string even when empty, and an empty string means no
     * filter. operatingTime and priceTime take the same start,end format as the change dates, and
     * paging is fixed to the first ten rows.
     */
    private JSONObject record(int adminId, String type, String houseName, String operatingTime, String priceTime, String operatingName) {
        return get("/auto/house-price/alterPriceRecord?adminId={a}&type={t}&houseName={h}&operatingTime={o}&priceTime={p}&operatingName={n}&page=1&size=10",
                adminId, type, houseName, operatingTime, priceTime, operatingName);
    }

    @Test
    void roomTypeSplitsDayAndHourRooms() {
        house("大床房", 1, "100", "101");
        house("钟点房", 2, "50", "201");
        JSONObject data = get("/auto/house-price/roomType").getJSONObject("data");
        assertEquals("大床房", data.getJSONArray("day").getJSONObject(0).getString("roomName"));
        // Only the type-1 room lands under day and the type-2 room goes under hour, so day holds
        // exactly one entry.
        assertEquals(1, data.getJSONArray("day").size());
        assertEquals("钟点房", data.getJSONArray("hour").getJSONObject(0).getString("roomName"));
    }

    @Test
    void alterPriceSavesAChangePerMatchingTypeWithItsOriginalPrice() {
        int id = house("大床房", 1, "100", "101");
        // Both entries name the same room type, with types 1 and 2, but the room type was seeded
        // as type 1. Only one stored row is expected, which is why queryForMap, which needs
        // exactly one row, succeeds.
        assertOk(post("/auto/house-price/alterPrice", Map.of("adminId", 1, "alterDtoList", List.of(
                Map.of("type", 1, "name", "大床房", "price", "150", "date", "2027-01-01,2027-01-03"),
                Map.of("type", 2, "name", "大床房", "price", "99", "date", "2027-01-01,2027-01-03")))));
        Map<String, Object> change = jdbc.queryForMap("SELECT * FROM house_price");
        // house_id is read back as text, hence String.valueOf on the returned id.
        assertEquals(String.valueOf(id), change.get("house_id"));
        assertEquals(0, new BigDecimal("150").compareTo((BigDecimal) change.get("price")));
        // original_price is the room type's seeded 100 at the time of the change, not the new 150.
        assertEquals(0, new BigDecimal("100").compareTo((BigDecimal) change.get("original_price")));
        assertEquals(1, change.get("admin_id"));
        restrictedAdmin();
        assertFail("此账号暂无该权限", alterPrice(2, "大床房", "150", "2027-01-01,2027-01-03"));
    }

    @Test
    void alterPriceRecordListsAndFiltersTheChanges() {
        house("大床房", 1, "100", "101");
        house("豪华房", 1, "200", "201");
        alterPrice(1, "大床房", "150", "2027-01-01,2027-01-03");
        alterPrice(1, "豪华房", "250", "2027-02-01,2027-02-03");

        // With no filters both changes come back newest first: the 豪华房 change was posted second,
        // so it is at index 0.
        JSONArray list = record(1, "", "", "", "", "").getJSONObject("data").getJSONArray("list");
        assertEquals(2, list.size());
        JSONObject newest = list.getJSONObject(0);
        assertEquals("豪华房", newest.getString("houseName"));
        assertEquals("1", newest.getString("houseType"));
        assertEquals("2027-02-01,2027-02-03", newest.getString("setDate"));
        assertEquals(0, new BigDecimal("250").compareTo(newest.getBigDecimal("alterPrice")));
        assertEquals(0, new BigDecimal("200").compareTo(newest.getBigDecimal("originalPrice")));
        assertEquals("管理员", newest.getString("name"));

        // Both ends of this operating-time range are today, so changes made during the test match;
        // a range ending yesterday matches none.
        String today = day(0) + "," + day(0);
        assertEquals(1, record(1, "1", "大床", "", "", "").getJSONObject("data").getIntValue("total"));
        assertEquals(2, record(1, "", "", today, "", "管理").getJSONObject("data").getIntValue("total"));
        assertEquals(0, record(1, "", "", day(-2) + "," + day(-1), "", "").getJSONObject("data").getIntValue("total"));
        // This price-time range shares only the last day, 2027-01-03, with the first change's
        // window, and the February change lies outside it, so the total is 1.
        assertEquals(1, record(1, "", "", "", "2027-01-03,2027-01-20", "").getJSONObject("data").getIntValue("total"));
        assertEquals(0, record(1, "", "", "", "", "别人").getJSONObject("data").getIntValue("total"));
        // A single date with no comma is refused as a malformed range.
        assertFail("参数异常", record(1, "", "", "2027-01-01", "", ""));
        restrictedAdmin();
        assertFail("此账号暂无该权限", record(2, "", "", "", "", ""));
    }

    @Test
    void housePricePageShowsTwentyOneDaysWithTheChangesApplied() {
        house("大床房", 1, "100", "101");
        house("钟点房", 2, "50", "201");
        alterPrice(1, "大床房", "150", day(2) + "," + day(3));
        // The requested date carries a time of day, and the calendar keeps it: entry 20 is twenty
        // days later at 15:30:00, giving 21 entries counting today.
        JSONObject data = get("/auto/house-price/housePricePage?date={d}&houseName=大床房&houseType=1&page=1&size=10", day(0) + " 15:30:00").getJSONObject("data");
        assertEquals(21, data.getJSONArray("dateTime").size());
        assertEquals(day(20) + " 15:30:00", data.getJSONArray("dateTime").getString(20));
        JSONObject page = data.getJSONObject("page");
        assertEquals(1, page.getIntValue("total"));
        JSONArray prices = page.getJSONArray("records").getJSONObject(0).getJSONArray("housePriceVos");
        // The first five daily prices are days 0 and 1 at the base 100, days 2 and 3 at the
        // changed 150 because both range ends are inclusive, and day 4 back at 100.
        assertEquals(List.of(100, 100, 150, 150, 100), prices.subList(0, 5).stream().map(p -> ((JSONObject) p).getIntValue("price")).toList());

        // Empty filters match both room types, while size=1 still limits the returned records to
        // one.
        JSONObject all = get("/auto/house-price/housePricePage?date=&houseName=&houseType=&page=1&size=1").getJSONObject("data").getJSONObject("page");
        assertEquals(2, all.getIntValue("total"));
        assertEquals(1, all.getJSONArray("records").size());
    }

    @Test
    void queryExportDownloadsTheRecord() throws Exception {
        house("大床房", 1, "100", "101");
        house("豪华房", 1, "200", "201");
        alterPrice(1, "大床房", "150", "2027-01-01,2027-01-03");
        alterPrice(1, "豪华房", "250", "2027-02-01,2027-02-03");
        restrictedAdmin();
        assertFail("此账号暂无该权限", get("/auto/house-price/queryExport?adminId=2"));
        // The bytes are fetched with rest because the body is a workbook, not JSON; the houseName
        // filter 豪华 keeps only the second change.
        byte[] file = rest.getForObject("/auto/house-price/queryExport?adminId=1&houseName=豪华", byte[].class);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            Sheet sheet = workbook.getSheet("改价记录表");
            // getLastRowNum is zero-based, so 1 means a header row plus one data row, and the
            // price cell is text with two decimals.
            assertEquals(1, sheet.getLastRowNum());
            Row row = sheet.getRow(1);
            assertEquals("豪华房", row.getCell(1).getStringCellValue());
            assertEquals("250.00", row.getCell(3).getStringCellValue());
            assertEquals("管理员", row.getCell(5).getStringCellValue());
        }
    }
}
