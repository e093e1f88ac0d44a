/*
 * A single read-only set of package names, matched exactly by contains against a notification's
 * package.
 */
package app.obrabex.bridge;

import java.util.Set;

/**
 * The apps whose payments can be recognised: WeChat and Alipay.
 */
public final class AllowedPackages {
    public static final Set<String> ALLOWED = kotlin.collections.SetsKt.setOf("com.tencent.mm", "com.eg.android.AlipayGphone");

    private AllowedPackages() {
    }
}
