/*
 * Logs in through the app and sends three company requests with the app's own request classes,
 * checking the error code of each answer: deleting company 3 yields 403, quitting it yields 400,
 * and creating a company under a name already in use yields 409. All three calls share the one
 * home activity from the login.
 */
package com.tordabex.sandbox.companies;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.Answer;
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
        assertEquals(403, Answer.send(c -> CompanyRequests.deleteCompany(home, c, 3)).errorCode); // bob's company

        // Only the id is set. quitCompany is given no other company data.
        CompaniesModel notHers = new CompaniesModel();
        notHers.setId(3);
        assertEquals(400, Answer.send(c -> MemberRequests.quitCompany(home, c, notHers)).errorCode);

        assertEquals(409, Answer.send(c -> CompanyRequests.createCompany(home, c, "swift parcel")).errorCode);
    }
}
