package sipl.APS;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.LoginActivity;
import sipl.APS.base.activities.SplashActivity;

/**
 * Starts the app as a phone would (README: mvn -B test -Dtest=AppStart -Duser=U001 -Dpassword=1234):
 * the host answers the permissions and has a location, the user types the code and password and
 * taps Login; each screen the app reaches is printed with its main texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppHarness {

    @Test
    public void start() {
        print(Robolectric.buildActivity(SplashActivity.class).setup().get());
        LoginActivity login = next(LoginActivity.class);
        print(login);
        typeAndLogin(login, System.getProperty("user", "U001"), System.getProperty("password", "1234"));
        DashBoardActivity dashBoard = next(DashBoardActivity.class);
        settle(3000);
        print(dashBoard);
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
