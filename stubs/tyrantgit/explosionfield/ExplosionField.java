// Stand-in for ExplosionField (tyrantgit.explosionfield): a see-through view over an activity's
// content in which a view bursts into particles of its own colours. Not served by Maven Central.
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * explode(view) shakes the view briefly, shrinks and fades it out, and throws a grid of particles
 * coloured from its pixels outwards from where it was; the particles fall and fade over about a
 * second.
 */
public class ExplosionField extends View {

    private static final long SHAKE_MS = 150;
    private static final long EXPLOSION_MS = 1024;
    private static final int GRID = 15;

    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private final Random random = new Random();

    /**
     * Only this Context constructor exists, so unlike the library's field, which also has
     * (Context, AttributeSet) constructors, this stub cannot be declared in a layout XML file;
     * attach2Window is the only way to get one onto the screen.
     */
    public ExplosionField(Context context) {
        super(context);
    }

    /** Adds a field over the whole content of the activity's window. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(final View view) {
        getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int left = viewLocation[0] - location[0];
        int top = viewLocation[1] - location[1];
        Rect bounds = new Rect(left, top, left + view.getWidth(), top + view.getHeight());

        ValueAnimator shake = ValueAnimator.ofFloat(0f, 1f).setDuration(SHAKE_MS);
        shake.addUpdateListener(animation -> {
            view.setTranslationX((random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
            view.setTranslationY((random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
        });
        shake.start();
        view.animate().setStartDelay(SHAKE_MS).setDuration(SHAKE_MS).scaleX(0f).scaleY(0f).alpha(0f).start();

        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            explode(bitmap, bounds);
        }
    }

    private void explode(Bitmap bitmap, Rect bounds) {
        final Explosion explosion = new Explosion(bitmap, bounds);
        explosions.add(explosion);
        explosion.animator.addUpdateListener(animation -> invalidate());
        explosion.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(explosion);
                invalidate();
            }
        });
        explosion.animator.setStartDelay(SHAKE_MS);
        explosion.animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            float t = (float) explosion.animator.getAnimatedValue();
            for (Particle p : explosion.particles) {
                paint.setColor(p.color);
                paint.setAlpha((int) (Math.max(0f, 1f - t) * (p.color >>> 24)));
                float x = p.x + p.vx * t;
                float y = p.y + p.vy * t + p.gravity * t * t;
                canvas.drawCircle(x, y, p.radius * (1f - t * 0.5f), paint);
            }
        }
    }

    private final class Explosion {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(EXPLOSION_MS);
        final List<Particle> particles = new ArrayList<>();

        Explosion(Bitmap bitmap, Rect bounds) {
            float cellW = bitmap.getWidth() / (float) GRID;
            float cellH = bitmap.getHeight() / (float) GRID;
            float spread = Math.max(bounds.width(), bounds.height()) * 1.5f;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    int color = bitmap.getPixel((int) ((i + 0.5f) * cellW), (int) ((j + 0.5f) * cellH));
                    if ((color >>> 24) == 0) {
                        continue;
                    }
                    Particle p = new Particle();
                    p.color = color;
                    p.x = bounds.left + (i + 0.5f) * bounds.width() / GRID;
                    p.y = bounds.top + (j + 0.5f) * bounds.height() / GRID;
                    double angle = random.nextDouble() * 2 * Math.PI;
                    float speed = spread * (0.3f + random.nextFloat() * 0.7f);
                    p.vx = (float) Math.cos(angle) * speed;
                    p.vy = (float) Math.sin(angle) * speed;
                    p.gravity = bounds.height() * (0.5f + random.nextFloat());
                    p.radius = Math.max(2f, Math.min(cellW, cellH) / 2f);
                    particles.add(p);
                }
            }
        }
    }

    private static final class Particle {
        int color;
        float x, y, vx, vy, gravity, radius;
    }
}
