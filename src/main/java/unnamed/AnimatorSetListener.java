package unnamed;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

import java.util.ArrayList;

/**
 * Ends a child of the parent set and, when every node is done, reports the end of the whole parent
 * set.
 */
public final class AnimatorSetListener implements Animator.AnimatorListener {
    final AnimatorSet set;
    private AnimatorSet parentSet;

    public AnimatorSetListener(final AnimatorSet set, final AnimatorSet parent) {
        this.set = set;
        this.parentSet = parent;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Detaches itself so each child reports its end only once.
        animation.removeListener((Animator.AnimatorListener)this);
        AnimatorSet.a(this.set).remove(animation);
        ((AnimationNode) AnimatorSet.b(this.parentSet).get(animation)).done = true;
        if (!this.set.b) {
            final ArrayList arrayList = AnimatorSet.c(this.parentSet);
            boolean b = true;
            final int n = arrayList.size();
            // Any node not yet done means the set is still running, so nothing is reported.
            for (int n2 = 0; n2 < n; ++n2) {
                if (!((AnimationNode) arrayList.get(n2)).done) {
                    b = false;
                    break;
                }
            }
            if (b) {
                if (this.set.a != null) {
                    // A copy is iterated so a callback that changes the original list cannot
                    // disturb this loop.
                    final ArrayList clone = (ArrayList)this.set.a.clone();
                    for (int n3 = clone.size(), i = 0; i < n3; ++i) {
                        ((Animator.AnimatorListener) clone.get(i)).onAnimationEnd((Animator)this.parentSet);
                    }
                }
                AnimatorSet.d(this.parentSet);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel is forwarded with the parent set as the source, and only when all three shown
        // conditions hold.
        if (!this.set.b && AnimatorSet.a(this.set).size() == 0 && this.set.a != null) {
            for (int size = this.set.a.size(), i = 0; i < size; ++i) {
                ((Animator.AnimatorListener) this.set.a.get(i)).onAnimationCancel((Animator)this.parentSet);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
