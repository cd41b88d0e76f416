// Device stand-in: starts the app under Robolectric the way Android's launcher does, prints what
// the verse screen shows and saves a screenshot to target/screenshot.png. Run: mvn test -Dtest=Device
package app.elnovo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs queued main-looper work before reading any view, so work posted after setup (such as the
 * interstitial load answer) has finished. Each list row is then built afresh through the adapter,
 * so every row is printed, not just those on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    @Test
    public void start() throws Exception {
        // The recitation as the device's media player would describe it: 6 s, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("app.elnovo");
        VerseActivity activity = Robolectric.buildActivity(VerseActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.verseFragment.verseList;
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.value)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.text)).getText());
        }
        VerseFragment verses = activity.verseFragment;
        System.out.println("Selected verse " + verses.verseNumberText.getText() + ": "
                + verses.verseText.getText() + " / " + verses.meaningText.getText());

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
