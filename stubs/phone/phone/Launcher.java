/*
 * The host's part of starting the app here, not one of the tests: it puts the calls and contacts of
 * an input file into the stand-in providers, sets the SIM's country, starts MainActivity from the
 * manifest under Robolectric, grants the permissions the app asks for as a user would, waits for
 * the data and prints what each page shows.
 *
 * Input rows (lines starting with # are comments):
 *   call,NUMBER,TYPE (1 incoming, 2 outgoing),DURATION IN SECONDS,DATE (ISO-8601 local date-time)
 *   contact,NAME,NUMBER,PHOTO (0 for none, or an image file, its path relative to the input file)
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.view.MainActivity;

import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs as a JUnit class with a single test, so that RobolectricTestRunner builds the Android
 * environment. main passes the input path and the country on as system properties, and exits with
 * 2 on bad arguments, 1 on a failed run and 0 otherwise. The test fills the providers before the
 * activity starts. It then idles the main looper in 50 ms steps for up to 20 seconds, until the
 * first page hides its progress bar and the second shows its empty label or its list. Finally it
 * selects each bottom navigation item in turn and prints that page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that every row of a list is laid out
public class Launcher {
    private static final long WAIT_MILLIS = 20000;

    public static void main(String[] args) {
        if (args.length != 2 || args[1].length() != 2) {
            System.err.println("usage: Launcher INPUT_FILE SIM_COUNTRY (two letters)");
            System.exit(2);
        }
        System.setProperty("launcher.input", args[0]);
        System.setProperty("launcher.country", args[1]);
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        CallLogContentProvider.install();
        ContactsContentProvider.install();
        readInput(System.getProperty("launcher.input"));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso(System.getProperty("launcher.country").toLowerCase(Locale.ENGLISH));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionDialog.answer(activity, true);
        View[] pages = new View[3];
        long deadline = System.currentTimeMillis() + WAIT_MILLIS;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int page = 0; page < pages.length; page++) {
                pages[page] = page(activity, page);
            }
        } while (System.currentTimeMillis() < deadline && !(isGone(pages[0], R.id.loading_progress_bar)
                && (isVisible(pages[1], R.id.empty_statistics_label) || isVisible(pages[1], R.id.carrier_statistics_list))));

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        for (int page = 0; page < pages.length; page++) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(page).getItemId());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println("== " + activity.getTitle() + " ==");
            print(pages[page]);
            System.out.println();
        }
    }

    /**
     * The view of the pager's page at that position.
     */
    public static View page(MainActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private static boolean isGone(View page, int id) {
        return page.findViewById(id).getVisibility() == View.GONE;
    }

    private static boolean isVisible(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void readInput(String file) throws Exception {
        Path input = Paths.get(file);
        List<String> lines = Files.readAllLines(input);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\s*,\\s*");
            try {
                if (fields[0].equals("call") && fields.length == 5) {
                    CallLogContentProvider.addCall(fields[1], Integer.parseInt(fields[2]), Long.parseLong(fields[3]),
                            LocalDateTime.parse(fields[4]).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    continue;
                } else if (fields[0].equals("contact") && fields.length == 4) {
                    ContactsContentProvider.addContact(fields[1], fields[2], fields[3].equals("0")
                            ? null : Files.readAllBytes(input.resolveSibling(fields[3])));
                    continue;
                }
            } catch (NumberFormatException | DateTimeParseException | NoSuchFileException ignored) {
                // reported below
            }
            System.err.println(file + ":" + (i + 1) + ": skipped, not a call (call,number,type,duration,date)"
                    + " or a contact (contact,name,number,0 or photo file): " + line);
        }
    }

    /**
     * Prints the visible texts of a page, a list row or a spinner's choice on one line.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView) {
            List<String> texts = new ArrayList<>();
            collectTexts(view, texts);
            System.out.println("  " + String.join(" | ", texts));
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof PieChart && ((PieChart) view).getData() != null) {
            List<String> slices = new ArrayList<>();
            for (PieEntry entry : ((PieChart) view).getData().getDataSet().getEntries()) {
                slices.add(entry.getLabel() + " " + Math.round(entry.getValue()) + " %");
            }
            System.out.println("[pie chart: " + String.join(", ", slices) + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The visible texts of a view and its children, in layout order.
     */
    public static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
