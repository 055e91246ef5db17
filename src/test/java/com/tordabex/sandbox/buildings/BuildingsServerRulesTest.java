package com.tordabex.sandbox.buildings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordabex.sandbox.SandboxTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The rules the buildings jobs rest on, asked of the REST stand-in as the app asks. */
public class BuildingsServerRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        SandboxTestSupport.server();
    }

    /**
     * Returns a pair: index 0 is the HTTP status as text and index 1 the body. The path must begin
     * with a slash because it is appended straight to the /api base.
     */
    private static String[] get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api" + path).openConnection();
        int status = c.getResponseCode();
        // Answers of 400 and above are read from the error stream, since getInputStream throws for
        // them.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        // getErrorStream may return null; that gives an empty body, so callers can still call
        // contains on index 1.
        return new String[]{String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }

    @Test
    public void searchMatchesCityTextIdsAndEveryTag() throws Exception {
        String city = get("/location/communities/search?lat=31.2&lng=121.4&city=2")[1];
        assertTrue(city.contains("Chaoyang Space") && !city.contains("Pudong Tower"));
        String text = get("/location/communities/search?lat=0&lng=0&query=pudong")[1];
        assertTrue(text.contains("Pudong Tower") && !text.contains("Jing'an Hub"));
        // Repeated ids[] parameters form a list: the two ids bring back two communities and leave
        // the third out.
        String ids = get("/location/communities/search?lat=0&lng=0&ids[]=101&ids[]=201")[1];
        assertTrue(ids.contains("Jing'an Hub") && ids.contains("Chaoyang Space") && !ids.contains("Pudong Tower"));
        String tags = get("/location/communities/search?lat=0&lng=0&tags[]=1&tags[]=2")[1];
        assertTrue(tags.contains("Chaoyang Space") && !tags.contains("Jing'an Hub"));
    }

    @Test
    public void anUnknownBuildingIsNotFound() throws Exception {
        assertEquals("404", get("/location/buildings/999?lat=0&lng=0")[0]);
        assertEquals("404", get("/client/products/search?building=999")[0]);
        assertEquals("404", get("/client/evaluations?building=999")[0]);
        // The book page sits outside /api, so get() cannot reach it and a connection is opened
        // directly; only its status code is checked.
        assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:8089/web/book?ptype=detail&productid=999").openConnection()).getResponseCode());
    }

    @Test
    public void evaluationsFilterByStarsAndPictures() throws Exception {
        String low = get("/client/evaluations?building=101&max_star=3.0")[1];
        assertTrue(low.contains("The coffee ran out.") && !low.contains("Quiet and bright."));
        String pics = get("/client/evaluations?building=101&with_pic=true")[1];
        assertTrue(pics.contains("Quiet and bright.") && !pics.contains("The coffee ran out."));
    }

    @Test
    public void theMapsMarkersAndRoomsKeepToTheSpaceTypeAndRange() throws Exception {
        String meeting = get("/client/communities?lat=31.23&lng=121.45&type=meeting&range=5")[1];
        assertTrue(meeting.contains("Jing'an Hub") && !meeting.contains("Pudong Tower") && !meeting.contains("Chaoyang Space"));
        String offices = get("/client/communities/products/search?lat=31.23&lng=121.45&type=office&range=20")[1];
        // The count is matched as raw JSON text, so this holds only while total_num is printed
        // with no spaces around the colon.
        assertTrue(offices.contains("\"total_num\":1") && offices.contains("Office 1808"));
    }

    @Test
    public void favouritesNeedALogin() throws Exception {
        // get() sends no credentials, so this asks as a user who is not logged in.
        assertEquals("401", get("/client/user/favorites?object=building")[0]);
    }
}
