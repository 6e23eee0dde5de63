/*
 * Robolectric tests of the back-navigation service that PageContainerActivity registers, driven
 * through real scheme launches and page pushes. Each test starts a container on a scheme, builds a
 * stack with open and openAjx, calls one IPageBack method on the top page, and then checks two
 * things: the stack as a string, and the results that the recording pages collected in sReceived.
 * NONE is never registered, so it names no page.
 */
package com.autonavi.business.pages.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.PageManifestImpl;
import com.autonavi.business.pages.fragmentcontainer.PageContainerActivity;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageBackTest {

    private static final String A = "boyueyyd://test/a";
    private static final String B = "boyueyyd://test/b";
    private static final String C = "boyueyyd://test/c";
    private static final String NONE = "boyueyyd://test/none";
    /**
     * Static so that pages the container creates by reflection can reach it; setUp clears it so
     * each test sees only its own results.
     */
    private static final List<String> sReceived = new ArrayList<>();

    /**
     * Public static nested classes, so the container's getDeclaredConstructor().newInstance()
     * finds a no-arg constructor. PageB and PageC keep the default onResult and record nothing.
     */
    public static class PageA extends Page {
        @Override
        public void onResult(int resultCode, ResultType result, PageBundle bundle) {
            record(this, resultCode, result, bundle);
        }
    }

    public static class PageB extends Page {
    }

    public static class PageC extends Page {
    }

    public static class ResultAjx3Page extends Ajx3Page {
        @Override
        public void onResult(int resultCode, ResultType result, PageBundle bundle) {
            record(this, resultCode, result, bundle);
        }
    }

    /**
     * For example, PageA -1 OK v records RESULT_OK (-1), type OK and a bundle whose k is v; a null
     * bundle prints null.
     */
    static void record(Page page, int resultCode, Page.ResultType result, PageBundle bundle) {
        sReceived.add(page.getClass().getSimpleName() + " " + resultCode + " " + result + " " + (bundle == null ? null : bundle.getString("k")));
    }

    @Before
    public void setUp() {
        PageManifestImpl.register(A, PageA.class);
        PageManifestImpl.register(B, PageB.class);
        PageManifestImpl.register(C, PageC.class);
        sReceived.clear();
    }

    /**
     * setup() runs onCreate, which registers the services, makes this container the running one
     * and opens the scheme, so every test calls start first.
     */
    private static void start(String scheme) {
        Robolectric.buildActivity(PageContainerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(scheme))).setup();
    }

    private static Page top() {
        ArrayList<IPageController> stack = AMapPageUtil.getPagesStacks();
        return ((MvpHost) stack.get(stack.size() - 1)).getPageContext();
    }

    private static void open(Class... pages) {
        for (Class page : pages) {
            // Each page opens from the current top, so open(PageB.class, PageC.class) above A
            // gives A B C.
            top().startPage(page, new PageBundle());
        }
    }

    /**
     * Pushes an ajx page straight from arguments without scheme parsing, so it gets no jsData and
     * no __bv__ suffix.
     */
    private static void openAjx(Class page, String url, String pageId) {
        PageBundle bundle = new PageBundle();
        bundle.putString("url", url);
        bundle.putString("pageId", pageId);
        top().startPage(page, bundle);
    }

    /** The stack bottom first, an ajx page shown with its url. */
    private static String stack() {
        StringBuilder sb = new StringBuilder();
        for (IPageController controller : AMapPageUtil.getPagesStacks()) {
            Page page = ((MvpHost) controller).getPageContext();
            sb.append(sb.length() > 0 ? " " : "").append(page.getClass().getSimpleName());
            if (page instanceof Ajx3PageInterface) {
                sb.append(":").append(((Ajx3PageInterface) page).getAjx3Url());
            }
        }
        return sb.toString();
    }

    private static IPageBack pageBack() {
        return AMapServiceManager.getService(IPageBack.class);
    }

    private static String ajx(String query) {
        return PageBackScheme.AJX_SCHEME_HEAD + query;
    }

    private static PageBundle result(String value) {
        PageBundle bundle = new PageBundle();
        bundle.putString("k", value);
        return bundle;
    }

    @Test
    public void startOpensTheLaunchingSchemesPage() {
        // The manifest lookup drops the query, but x is still copied into the arguments as the
        // string 1.
        start(B + "?x=1");
        assertEquals("PageB", stack());
        assertEquals("1", top().getArguments().getString("x"));
    }

    @Test
    public void backReturnsToTheFirstSchemeThatMatches() {
        start(A);
        open(PageB.class, PageC.class);
        // NONE names no page and B matches, so only C closes; plain back keeps the matched page.
        assertTrue(pageBack().back(Arrays.asList(NONE, B, A), top()));
        assertEquals("PageA PageB", stack());
        // C has closed and NONE names nothing, so this returns false and leaves the stack alone.
        assertFalse(pageBack().back(Arrays.asList(NONE, C), top()));
        assertEquals("PageA PageB", stack());
    }

    @Test
    public void backBeforeReturnsBelowTheMatchAndPassesOverTheBottom() {
        start(A);
        open(PageB.class, PageC.class);
        // Going below the bottom page A fails. Going below C, the top page, closes C and leaves A
        // B.
        assertFalse(pageBack().backBefore(Arrays.asList(A), top()));
        assertTrue(pageBack().backBefore(Arrays.asList(C), top()));
        assertEquals("PageA PageB", stack());
        assertTrue(pageBack().backBefore(Arrays.asList(B), top()));
        assertEquals("PageA", stack());
    }

    @Test
    public void backWithResultHandsItToThePageReturnedTo() {
        start(A);
        open(PageB.class, PageC.class);
        // Returning to A closes B and C and gives PageA RESULT_OK (-1). Then backBefore B hands
        // CANCEL (0) to PageA below it.
        assertTrue(pageBack().back(Arrays.asList(A), top(), Page.ResultType.OK, result("v")));
        assertEquals("PageA", stack());
        open(PageB.class, PageC.class);
        assertTrue(pageBack().backBefore(Arrays.asList(B), top(), Page.ResultType.CANCEL, result("w")));
        assertEquals("PageA", stack());
        assertEquals(Arrays.asList("PageA -1 OK v", "PageA 0 CANCEL w"), sReceived);
    }

    @Test
    public void backAndStartOpensTheStartSchemeAboveTheMatch() {
        start(A);
        openAjx(Ajx3Page.class, "p1", null);
        open(PageB.class);
        // B closes and the matched p1 stays. Then p2 opens above p1, with __bv__ appended to its
        // url and data kept as jsData.
        assertTrue(pageBack().backAndStart(Arrays.asList(ajx("path=p1")), top(), null, null, ajx("path=p2&data=d&__bv__=1")));
        assertEquals("PageA Ajx3Page:p1 Ajx3Page:p2?__bv__=1", stack());
        assertEquals("d", top().getArguments().getObject("jsData"));
        assertTrue(pageBack().backAndStart(Arrays.asList(A), top(), null, null, C + "?x=2"));
        assertEquals("PageA PageC", stack());
        assertEquals("2", top().getArguments().getString("x"));
    }

    @Test
    public void backBeforeAndStartOpensTheStartSchemeAboveThePageBelowTheMatch() {
        start(A);
        openAjx(Ajx3Page.class, "p1", null);
        open(PageB.class);
        // p1 and B close and PageA receives the OK result; then p2 opens above PageA.
        assertTrue(pageBack().backBeforeAndStart(Arrays.asList(ajx("path=p1")), top(), Page.ResultType.OK, result("v"), ajx("path=p2&data=d&__bv__=1")));
        assertEquals("PageA Ajx3Page:p2?__bv__=1", stack());
        assertEquals("d", top().getArguments().getObject("jsData"));
        assertEquals(Arrays.asList("PageA -1 OK v"), sReceived);
        open(PageB.class);
        // The matched top page B closes, and p3 opens above p2 with page id 7.
        assertTrue(pageBack().backBeforeAndStart(Arrays.asList(B), top(), null, null, ajx("path=p3&pageid=7")));
        assertEquals("PageA Ajx3Page:p2?__bv__=1 Ajx3Page:p3", stack());
        assertEquals("7", ((Ajx3Page) top()).getAjxPageId());
    }

    @Test
    public void ajxSchemeMatchesByPathByPageIdAndByBothDecoded() {
        String url = "path://x/y.page.js";
        start(A);
        openAjx(Ajx3Page.class, url, "id 1");
        open(PageB.class);
        // One scheme has neither path nor pageid, the other has the right path but pageid 2; since
        // neither matches, nothing closes.
        assertFalse(pageBack().back(Arrays.asList(ajx("data=1"), ajx("path=" + URLEncoder.encode(url) + "&pageid=2")), top()));
        assertTrue(pageBack().back(Arrays.asList(ajx("path=" + URLEncoder.encode(url))), top()));
        open(PageB.class);
        // URLEncoder turns the space into +, yet the page still matches, just as it does by path
        // alone and by both together.
        assertTrue(pageBack().back(Arrays.asList(ajx("pageid=" + URLEncoder.encode("id 1"))), top()));
        open(PageB.class);
        assertTrue(pageBack().back(Arrays.asList(ajx("pageid=id+1&path=" + URLEncoder.encode(url))), top()));
        assertEquals("PageA Ajx3Page:" + url, stack());
    }

    @Test
    public void mappedNativeSchemeReturnsToItsAjxPage() {
        // CAR_SELECT has an ajx mapping, so starting it opens an Ajx3Page with the mapped path,
        // and back with the native scheme returns to that page.
        String path = Uri.parse(PageBackScheme.getAjxSchemeByNativeScheme(PageBackScheme.CAR_SELECT)).getQueryParameter("path");
        start(PageBackScheme.CAR_SELECT);
        open(PageB.class);
        assertTrue(pageBack().back(Arrays.asList(PageBackScheme.CAR_SELECT), top()));
        assertEquals("Ajx3Page:" + path, stack());
    }

    @Test
    public void nothingOpensWithoutAMatchOnTheSamePathOrWithoutAPage() {
        start(A);
        openAjx(Ajx3Page.class, "p1", null);
        open(PageB.class);
        assertFalse(pageBack().backAndStart(Arrays.asList(ajx("path=p9"), NONE), top(), null, null, C));
        assertFalse(pageBack().backBeforeAndStart(Arrays.asList(ajx("path=p9"), NONE), top(), null, null, C));
        assertEquals("PageA Ajx3Page:p1 PageB", stack());
        // B matches the top page, so this returns true, but NONE has no page and nothing opens.
        assertTrue(pageBack().backAndStart(Arrays.asList(B), top(), null, null, NONE));
        // The start scheme has the matched page's path, so B closes and no second p1 opens;
        // likewise A?x=1 opens no second PageA.
        assertTrue(pageBack().backAndStart(Arrays.asList(ajx("path=p1")), top(), null, null, ajx("path=p1&data=d")));
        assertEquals("PageA Ajx3Page:p1", stack());
        assertTrue(pageBack().backAndStart(Arrays.asList(A), top(), null, null, A + "?x=1"));
        assertEquals("PageA", stack());
    }

    @Test
    public void topAjxPageReceivesTheResultItself() {
        start(A);
        openAjx(ResultAjx3Page.class, "p1", null);
        // Returning to the top page itself closes nothing but still hands it the result. Without a
        // result, it receives 0 with a null type and bundle.
        assertTrue(pageBack().back(Arrays.asList(ajx("path=p1")), top(), Page.ResultType.OK, result("v")));
        assertTrue(pageBack().back(Arrays.asList(ajx("path=p1")), top()));
        assertEquals("PageA ResultAjx3Page:p1", stack());
        assertEquals(Arrays.asList("ResultAjx3Page -1 OK v", "ResultAjx3Page 0 null null"), sReceived);
    }
}
