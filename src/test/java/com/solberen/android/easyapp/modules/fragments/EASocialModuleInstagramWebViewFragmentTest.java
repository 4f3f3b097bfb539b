/*
 * Checks an Instagram post read from API-style JSON in two ways. Handed to the Instagram web view
 * fragment as its parcel argument, the post must render as HTML that keeps its entities encoded.
 * Written to a Parcel and read back, it must come out whole. Both tests build the post from the
 * same JSON through readPost, so the markup and entities in its text field drive both sets of
 * expectations.
 */
package com.solberen.android.easyapp.modules.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Parcel;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solberen.android.easyapp.Host;
import com.solberen.android.easyapp.base.activities.EAMainActivity;
import com.solberen.android.easyapp.base.fragments.EAChildWebViewFragment;
import com.solberen.android.easyapp.modules.models.apiproxy.EAInstagramPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EASocialModuleInstagramWebViewFragmentTest {
    /**
     * The text holds a bold tag and the entities &lt; and &amp;, which are kept encoded in the
     * HTML heading and decoded in the object name.
     */
    private static final String POST_JSON = "{\"created\": 1500000000, \"hardlink\": \"https://instagram.example.com/p/1\","
            + " \"text\": \"<b>Tom</b> &lt;3 &amp; Jerry\", \"image\": {\"url\": \"https://img.example.com/1.jpg\"}}";

    private static EAInstagramPost readPost() throws Exception {
        return new ObjectMapper().readValue(POST_JSON, EAInstagramPost.class);
    }

    @Test
    public void postFromTheApiShowsAsEncodedHtml() throws Exception {
        EAMainActivity activity = Host.launch().get();
        Bundle arguments = new Bundle();
        arguments.putParcelable(EAChildWebViewFragment.PARCEL_OBJECT, readPost());
        activity.loadFragment(Host.shownFragment(activity), EASocialModuleInstagramWebViewFragment.class.getName(), arguments);
        Host.idle();

        WebView webView = Host.webView(activity);
        // Reads the HTML that the fragment last passed to loadDataWithBaseURL, as recorded by
        // Robolectric's shadow.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h1>Tom &lt;3 &amp; Jerry</h1>"
                + "<a href='https://instagram.example.com/p/1'><img src='https://img.example.com/1.jpg'/></a>"));
        // The created value must be rendered as a date whose text contains 2017.
        assertTrue(html, html.contains("2017"));
        assertTrue(html, html.endsWith("<p><a href=\"https://instagram.example.com/p/1\">See on Instagram</a></p>"));
    }

    @Test
    public void postComesBackWholeFromAParcel() throws Exception {
        EAInstagramPost post = readPost();
        Parcel parcel = Parcel.obtain();
        post.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading, otherwise createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0);
        EAInstagramPost copy = EAInstagramPost.CREATOR.createFromParcel(parcel);

        // The copy's name is the text with the bold tag gone and entities decoded, so "&lt;3"
        // becomes "<3".
        assertEquals("Tom <3 & Jerry", copy.getObjectName());
        assertEquals(post.getObjectDescription(), copy.getObjectDescription());
        assertEquals("https://instagram.example.com/p/1", copy.getHard_link());
        assertEquals("https://img.example.com/1.jpg", copy.getImageFileName());
    }
}
