/*
 * Draws a bitmap resource into an offscreen texture the size of the view, at the bitmap's own
 * pixel size, in the top-right corner just below the status bar. The constructor decodes the
 * bitmap, uploads it as a GL texture and links a pass-through program. render(width, height) does
 * GL work only when the size differs from the previous call: it rebuilds the framebuffer,
 * recomputes the quad's clip-space corners in calculateScaledCoords and draws once, then returns
 * the texture handle, which stays the same until the next size change. Every method issues GL
 * commands, so the GL context must be current on the calling thread, and release frees the
 * textures, shaders and program.
 */
package cn.garnetro.opengl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BitmapTextureRenderer {
    private final String vertexShaderCode =
            "attribute vec4 vPosition;" +
                    "attribute vec2 inputTextureCoordinate;" +
                    "varying vec2 textureCoordinate;" +
                    "void main()" +
                    "{" +
                    "gl_Position = vPosition;" +
                    "textureCoordinate = inputTextureCoordinate;" +
                    "}";

    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D s_texture;\n" +
                    "void main() {" +
                    "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" +
                    "}";

    /**
     * Texture coordinates paired one-to-one with the corners in scaledTextureCoords. The two top
     * corners sample t = 0, which holds the first bitmap row as GLUtils.texImage2D uploads it, and
     * the whole bitmap is stretched over the quad without cropping.
     */
    private static float textureCoords[] =
            {0.0f, 0.0f,
                    1.f, 0.f,
                    0.f, 1.f,
                    1.f, 1.f};

    /**
     * Static, so every instance shares it and overwrites it on each size change; drawing reads
     * only the buffer built from it.
     */
    private static float[] scaledTextureCoords = null;

    private FloatBuffer texCoordBuffer, scaledTexCoordBuffer;

    private int vertexShader;

    private int fragmentShader;

    private int positionHandle, texCoordHandle;

    /**
     * Bytes from one vertex to the next: two floats of four bytes each, matching the component
     * count 2 passed to glVertexAttribPointer.
     */
    private final int stride = 8;

    private final int program;

    private int[] framebuffer;

    private int outputTexture;

    private int imageWidth;
    private int imageHeight;

    /**
     * Starting at -1 makes the first render see a size change for any real size, so the
     * framebuffer is built and the bitmap drawn on that first call.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;

    private Context context;

    private int bitmapTexture;

    public BitmapTextureRenderer(Context context, int resourceId) {
        this.context = context;
        // decodeResource returns null for a resource it cannot decode, and the next line then
        // throws NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        // A direct buffer in native byte order is needed because glVertexAttribPointer reads
        // client memory from native code. position(0) afterwards rewinds past the put so GL starts
        // at the first float.
        ByteBuffer bb2 = ByteBuffer.allocateDirect(textureCoords.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb2.asFloatBuffer();
        texCoordBuffer.put(textureCoords);
        texCoordBuffer.position(0);

        vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        // The upload must come before recycle: texImage2D copies the pixels into GL, after which
        // the Java bitmap is no longer needed.
        loadBitmapTexture(bitmap);
        bitmap.recycle();
    }

    /**
     * Frees the framebuffer together with its output texture; a null array means createFramebuffer
     * has not run yet.
     */
    private void deleteFramebuffer() {
        if (framebuffer == null) {
            return;
        }
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
    }

    /**
     * Sizes the render target from viewWidth and viewHeight, so both must be set first, as render
     * does before calling this.
     */
    private void createFramebuffer() {
        framebuffer = new int[1];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        outputTexture = ShaderUtils.createTexture(framebuffer[0], viewWidth, viewHeight);
    }

    /**
     * Uses linear minification and clamps at the edges, and leaves the magnification filter at the
     * GL default. The final unbind keeps later texture calls from changing this texture.
     */
    private void loadBitmapTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        bitmapTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        ShaderUtils.checkGlError();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Must run on the thread whose GL context created these objects, since all the handles belong
     * to that context.
     */
    public void release(){
        deleteFramebuffer();
        GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteProgram(program);
    }

    /**
     * The values are clip-space positions, since render feeds them to vPosition. Example: a
     * 270x120 image in a 1080x1920 portrait view with a 96 px status bar gives widthRatio 0.25, so
     * x1 is 0.5. statusHeight is 0.05, so y0 is 0.9. heightRatio is 0.0625 and the sum 0.1125 is
     * at most 0.5, so y1 = 1 - 0.125 - 0.1 = 0.775. A zero view size gives Infinity or NaN here
     * rather than an exception.
     */
    private void calculateScaledCoords() {
        float widthRatio = (float) imageWidth / viewWidth;
        float heightRatio = (float) imageHeight / viewHeight;
        float statusHeight;
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            statusHeight = (float) ScaleUtil.getStatusBarHeight(context) / viewWidth;
        }else {
            statusHeight = (float) ScaleUtil.getStatusBarHeight(context) / viewHeight;
        }
        // Both arms equal 1 - 2 * widthRatio, so the quad is 2 * widthRatio clip units wide,
        // exactly imageWidth pixels, and its right edge sits at x = 1.
        float x1 = widthRatio <= 0.5 ? 1 - 2 * widthRatio : (widthRatio - 0.5f) * (-2);
        float y0 = 1 - 2 * statusHeight;
        float widthHehgt = 0.5f;

        float y1;
        // Both arms equal 1 - 2 * (heightRatio + statusHeight), so the quad is 2 * heightRatio
        // units tall, exactly imageHeight pixels, hanging down from y0.
        if ((heightRatio + statusHeight) <= widthHehgt) {
            y1 = 1 - 2 * heightRatio - 2 * statusHeight;
        } else {
            y1 = (heightRatio + statusHeight - widthHehgt) * (-2);
        }
        // The corners go top-left, top-right, bottom-left, bottom-right, the order
        // GL_TRIANGLE_STRIP needs to cover the rectangle with two triangles.
        scaledTextureCoords = new float[]{x1, y0, 1, y0, x1, y1, 1, y1};
        ByteBuffer temp = ByteBuffer.allocateDirect(scaledTextureCoords.length * 4);
        temp.order(ByteOrder.nativeOrder());
        scaledTexCoordBuffer = temp.asFloatBuffer();
        // put leaves the position at the end of the buffer; render rewinds it before handing it to
        // GL.
        scaledTexCoordBuffer.put(scaledTextureCoords);
    }

    public int render(int width, int height) {

        boolean viewSizeChanged = false;
        // An unchanged size skips all GL work and returns the texture drawn earlier, so the bitmap
        // is drawn once per size.
        if (width != viewWidth || height != viewHeight) {
            viewSizeChanged = true;
            viewWidth = width;
            viewHeight = height;
        }

        if (viewSizeChanged) {
            deleteFramebuffer();
            createFramebuffer();
            calculateScaledCoords();
            scaledTexCoordBuffer.position(0);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            // Transparent black, so pixels outside the image quad keep alpha 0.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(program);
            ShaderUtils.checkGlError(fragmentShader, "glUseProgram");
            int h = GLES20.glGetUniformLocation(program, "s_texture");
            GLES20.glUniform1i(h, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
            ShaderUtils.checkGlError(fragmentShader, "glBindTexture");
            this.positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
            GLES20.glEnableVertexAttribArray(positionHandle);
            // The clip-space rectangle feeds vPosition while texCoordBuffer supplies the 0..1
            // coordinates, which places the full bitmap inside that rectangle.
            GLES20.glVertexAttribPointer(positionHandle, 2,
                    GLES20.GL_FLOAT, false,
                    this.stride, scaledTexCoordBuffer);
            this.texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, this.stride, texCoordBuffer);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Rebinds the default framebuffer so the caller's later drawing does not land in
            // outputTexture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(texCoordHandle);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
            ShaderUtils.checkGlError(fragmentShader, "glUseProgram");
        }

        // The same handle is returned on every call until the size changes.
        return outputTexture;
    }
}
