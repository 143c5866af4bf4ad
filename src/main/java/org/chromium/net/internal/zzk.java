package org.chromium.net.internal;

import java.io.IOException;

/**
 * A {@link zzq} backed by a range of a byte array.
 */
final class zzk extends zzn {

    /**
     * Backing array, kept by reference: zze hands this same array to every slice it creates.
     */
    private final byte[] zzb;

    /**
     * Index in zzb of this slice's byte 0.
     */
    private final int zzc;

    /**
     * Byte count of the slice, which may be less than zzb.length.
     */
    private final int zzd;

    /**
     * Creates a view of a range of {@code buffer}.
     *
     * @param buffer The backing array.
     * @param offset The offset of the first byte within the {@code buffer}.
     * @param length The number of bytes in the range.
     */
    zzk(byte[] buffer, int offset, int length) {
        super(null);

        // The range is checked against the whole array before any field is stored.
        zzq.zzj(offset, offset + length, buffer.length);

        this.zzb = buffer;
        this.zzc = offset;
        this.zzd = length;
    }

    @Override
    public final int zzd() {
        return zzd;
    }

    @Override
    final byte zza(int index) {
        // Return a byte from the array and skip past the offset.
        return zzb[zzc + index];
    }

    @Override
    protected final int zzc(int h, int offset, int length) {
        return s_2.b(h, zzb, this.zzc + offset, length);
    }

    @Override
    public final zzq zze(int beginIndex, int endIndex) {
        // Indices are relative to this slice, e.g. offset 10 with zze(2, 5) gives a zzk at offset
        // 12, length 3.
        int length = zzq.zzj(beginIndex, endIndex, this.zzd);
        // An empty range returns the shared zza, with no new object.
        if (length == 0) {
            return zza;
        }
        return new zzk(
                zzb, this.zzc + beginIndex, length);
    }

    @Override
    protected final void zzf(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        // Skip past the offset when we call arrayCopy.
        System.arraycopy(this.zzb, zzc + sourceOffset, target, targetOffset, numberToCopy);
    }

    /**
     * The output must be a q3_2, or the cast throws ClassCastException.
     */
    @Override
    final void zzg(f3_2 output) throws IOException {
        ((q3_2) output).w(zzb, zzc, zzd);
    }

    /**
     * Checks equality by comparing the bytes of both byte strings.
     */
    @Override
    protected final boolean zzh(zzq other) {
        boolean aIsArr = other instanceof zzo;
        // Only the two array-backed kinds are compared here; any other kind does the comparison
        // itself.
        if (!aIsArr && !(other instanceof zzk)) {
            return other.zzh(this);
        }
        int thisLength = this.zzd;
        // Lengths must already match: a longer this throws instead of returning false.
        if (thisLength > other.zzd()) {
            throw new IllegalArgumentException("Length too large: " + thisLength + thisLength);
        }
        if (thisLength > other.zzd()) {
            throw new IllegalArgumentException("Ran off end of other: 0, "
                    + thisLength + ", " + other.zzd());
        }
        // A whole-array zzo always starts at index 0.
        if (aIsArr) {
            return zzq.zzn(zzb, zzc, zzo.zzb((zzo) other), 0, thisLength);
        }
        if (other instanceof zzk) {
            zzk that = (zzk) other;
            // Both sides start at their own offsets into their own arrays.
            return zzq.zzn(zzb, zzc, that.zzb, that.zzc, thisLength);
        }
        // Fallback comparison through substrings.
        return other.zze(0, thisLength).equals(zze(zzc, thisLength + zzc));
    }

    /**
     * Lets zzo compare directly against a slice's array.
     */
    static int zzb(zzk byteStr) {
        return byteStr.zzc;
    }

    static byte[] zzi(zzk byteStr) {
        return byteStr.zzb;
    }
}
