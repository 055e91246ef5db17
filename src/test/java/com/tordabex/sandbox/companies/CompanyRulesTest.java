package com.tordabex.sandbox.companies;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's rules under the company jobs, sent through the app's request classes. */
@RunWith(RobolectricTestRunner.class)
public class CompanyRulesTest {

    @Test
    public void othersCannotDeleteOrQuitAndNamesAreUnique() throws Exception {
        Activity home = loginToHome("13800000001", "alice123");
        Recorder delete = new Recorder();
        CompanyRequests.deleteCompany(home, delete, 3); // bob's company
        waitFor(delete::done);
        assertEquals(403, delete.errorCode);

        Recorder quit = new Recorder();
        CompaniesModel notHers = new CompaniesModel();
        notHers.setId(3);
        MemberRequests.quitCompany(home, quit, notHers);
        waitFor(quit::done);
        assertEquals(400, quit.errorCode);

        Recorder create = new Recorder();
        CompanyRequests.createCompany(home, create, "swift parcel");
        waitFor(create::done);
        assertEquals(409, create.errorCode);
    }
}
