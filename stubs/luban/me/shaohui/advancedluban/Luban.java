// Stand-in for the Luban image-compression library (me.shaohui.advancedluban), which no package
// registry serves. It offers only the members this app calls, written from those calls.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * {@code Luban.compress(context, files)} gives a builder; {@link Builder#asListObservable()} then
 * scales each image down and writes it into the cache folder under the size limit.
 */
public final class Luban {
    private static final int MAX_SIDE = 1280;

    private Luban() {
    }

    public static Builder compress(Context context, List<File> files) {
        return new Builder(context, new ArrayList<>(files));
    }

    public static final class Builder {
        private final Context context;
        private final List<File> files;
        private int maxSizeKb;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        Builder(Context context, List<File> files) {
            this.context = context;
            this.files = files;
        }

        /** Largest size of each written file, in KB. */
        public Builder setMaxSize(int kb) {
            this.maxSizeKb = kb;
            return this;
        }

        /** This stand-in has one mode only: scale down, then lower the quality to fit the size limit. */
        public Builder putGear(int gear) {
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Emits the compressed copies, in input order, when subscribed; a failure goes to onError. */
        public Observable<List<File>> asListObservable() {
            return Observable.fromCallable(new Callable<List<File>>() {
                @Override
                public List<File> call() throws IOException {
                    List<File> out = new ArrayList<>();
                    for (File file : files) {
                        out.add(compress(file));
                    }
                    return out;
                }
            });
        }

        private File compress(File source) throws IOException {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), opts);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int quality = 90;
            do {
                buffer.reset();
                bitmap.compress(format, quality, buffer);
                quality -= 10;
            } while (buffer.size() > maxSizeKb * 1024L && quality > 0);
            bitmap.recycle();
            File target = File.createTempFile("luban_", format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg", context.getCacheDir());
            FileOutputStream out = new FileOutputStream(target);
            try {
                buffer.writeTo(out);
            } finally {
                out.close();
            }
            return target;
        }
    }
}
