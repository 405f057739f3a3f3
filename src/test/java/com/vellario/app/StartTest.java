package com.vellario.app;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void launcherOffersSignUpAndLogInOrOpensTheFeedWithAToken() throws Exception {
        NotLoggedInActivity launcher = start(NotLoggedInActivity.class);
        click(launcher, "Get Started");
        next(launcher, GetStartedActivity.class);
        click(launcher, "Log In");
        next(launcher, SignInActivity.class);

        signedIn("ada", "{1}");
        next(start(NotLoggedInActivity.class), DiscussActivity.class);
    }
}
