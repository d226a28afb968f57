/*
 * Plays a dot animation on the notice dialog's status label on its own thread, with each of the
 * five frames shown for 600 ms (3 s per cycle). The label is disabled meanwhile, so the click
 * listener ignores further clicks. Afterwards the label is enabled again and its original text
 * restored.
 */
package app.export;

final class LoadingAnimator extends Thread {
    
    private StatusClickListener owner;
    
    LoadingAnimator(StatusClickListener listener) {
        owner = listener;
    }
    
    @Override
    public final void run() {
        try {
            // The text is saved before the first frame overwrites it, so it can be put back at the
            // end.
            String finalStatus = owner.owner.statusLabel.getText();
            owner.owner.statusLabel.setEnabled(false);
            // Runs once, then keeps repeating while the label's name is "1".
            do {
                owner.owner.statusLabel.setText("▪▪");
                sleep(600);
                owner.owner.statusLabel.setText("▪▪▪▪");
                sleep(600);
                owner.owner.statusLabel.setText("▪▪▪▪▪▪");
                sleep(600);
                owner.owner.statusLabel.setText("▪▪▪▪▪▪▪▪");
                sleep(600);
                owner.owner.statusLabel.setText("▪▪▪▪▪▪▪▪▪▪");
                sleep(600);
            } while ("1".equals(owner.owner.statusLabel.getName()));
            owner.owner.statusLabel.setEnabled(true);
            owner.owner.statusLabel.setText(finalStatus);
        } catch (InterruptedException e) {
        }
    }
}
