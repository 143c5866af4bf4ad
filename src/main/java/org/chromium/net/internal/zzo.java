/*
 * Wraps a whole byte array as a zzq. Length, byte access, hashing, copying and writing all read
 * the array directly at offset 0. Substrings share the array through zzk views, and equality picks
 * a comparison path by the other value's type.
 */
package org.chromium.net.internal;

import java.io.IOException;
import java.util.Arrays;

/**
 * Wraps a byte array in a {@link zzq}.
 */
final class zzo extends zzn {

    private final byte[] zzb;

    zzo(byte[] bytes) {
        super(null);
        // getClass on a null array throws NullPointerException, so construction fails at once. The
        // array is stored without copying, so later changes by the caller show through.
        bytes.getClass();  // fail fast
        this.zzb = bytes;
    }

    @Override
    public final int zzd() {
        return zzb.length;
    }

    @Override
    final byte zza(int index) {
        return zzb[index];
    }

    @Override
    protected final int zzc(int h, int offset, int length) {
        return s_2.b(h, zzb, offset, length);
    }

    @Override
    public final zzq zze(int beginIndex, int endIndex) {
        // The length is taken from zzq.zzj. For example, beginIndex 2 and length 3 give a zzk
        // whose index 0 reads zzb[2] and whose last index reads zzb[4].
        final int length = zzq.zzj(beginIndex, endIndex, zzb.length);
        if (length == 0) {
            // Empty ranges return the shared zza instead of building a new view.
            return zza;
        }

        return new zzk(
                zzb, beginIndex, length);
    }

    @Override
    protected final void zzf(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        // The offsets need no shift because the data starts at index 0, whereas zzk adds its own
        // offset.
        System.arraycopy(zzb, sourceOffset, target, targetOffset, numberToCopy);
    }

    @Override
    final void zzg(f3_2 output) throws IOException {
        ((q3_2) output).w(zzb, 0, zzb.length);
    }

    /**
     * Compares the literal bytes content.
     */
    @Override
    protected final boolean zzh(zzq other) {
        boolean otherIsArray = other instanceof zzo;
        if (otherIsArray) {
            // Arrays.equals also checks length, so arrays of different sizes are unequal.
            return Arrays.equals(this.zzb, ((zzo) other).zzb);
        }
        boolean otherIsSlice = other instanceof zzk;
        if (otherIsSlice) {
            byte[] bytes = this.zzb;
            int otherLength = other.zzd();
            int length = bytes.length;
            if (length > otherLength) {
                // A slice shorter than this array throws instead of returning false.
                throw new IllegalArgumentException("Length too large: " + length + length);
            }
            if (length > other.zzd()) {
                throw new IllegalArgumentException(
                        "Ran off end of other: 0, " + length + ", " + other.zzd());
            }
            if (otherIsArray) {
                return zzq.zzn(bytes, 0, ((zzo) other).zzb, 0, length);
            }
            if (otherIsSlice) {
                zzk slice = (zzk) other;
                // The slice's own array and offset are passed, so comparing needs no copy.
                return zzq.zzn(bytes, 0, zzk.zzi(slice), zzk.zzb(slice), length);
            }
            return other.zze(0, length).equals(zze(0, length));
        }
        // Any other zzq type decides equality itself, with this passed as its argument.
        return other.zzh(this);
    }

    /**
     * Returns the backing array of {@code byteStr}.
     */
    static byte[] zzb(zzo byteStr) {
        // Gives zzk's equality check direct access to the array without copying it.
        return byteStr.zzb;
    }
}
