package listener;

import callback.ShareListener;

/**
 * The platform's share result as share.ShareHelper receives it from ShareManager.
 */
public interface ShareResultListener extends ShareListener {
}
