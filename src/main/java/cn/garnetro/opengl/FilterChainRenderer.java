/*
 * Copies an external OES texture into an offscreen texture through a caller-supplied texture
 * matrix, then optionally runs the copy through a chain of FilterPass stages, each drawing into
 * its own framebuffer. The framebuffer and the chain are created lazily on the first render; after
 * that, resize rebuilds them for new sizes. render leaves the chosen result in finalTexture: the
 * last stage's output when filters run, otherwise the unfiltered copy. draw paints that texture
 * into a viewport through TextureRenderer. Every call issues GL commands and needs the GL context
 * current, and release frees everything once.
 */
package cn.garnetro.opengl;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class FilterChainRenderer {

    /**
     * Passed as uMVPMatrix so vertex positions reach clip space unchanged.
     */
    public final static float[] IDENTITY_MATRIX;

    static {
        IDENTITY_MATRIX = new float[16];
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /**
     * inputTextureCoordinate is a vec4 fed with two floats, so GL fills z = 0 and w = 1. The
     * multiplication by uTexMatrix therefore applies the matrix's translation column as well as
     * its scale and rotation.
     */
    private final String vertexShaderCode =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;" +
                    "attribute vec4 vPosition;" +
                    "attribute vec4 inputTextureCoordinate;" +
                    "varying vec2 textureCoordinate;" +
                    "void main()" +
                    "{" +
                    "gl_Position = uMVPMatrix *" +
                    "vPosition;" +
                    "textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;\n" +
                    "}";

    /**
     * samplerExternalOES, enabled by the GL_OES_EGL_image_external extension, lets the shader read
     * a GL_TEXTURE_EXTERNAL_OES texture, which a plain sampler2D cannot.
     */
    private final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform samplerExternalOES s_texture;\n" +
                    "void main() {" +
                    "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" +
                    "}";

    /**
     * A full-viewport quad in GL_TRIANGLE_STRIP order; paired with textureCoords, the bottom-left
     * corner samples (0, 0).
     */
    static float vertexCoords[] = { // in counterclockwise order:
            -1.f, -1.f, // bottom left
            1.f, -1.f, // bottom right
            -1.f, 1.f, // top left
            1.f, 1.f // top right
    };

    static float textureCoords[] =
            {0.0f, 0.0f,
                    1.f, 0.f,
                    0.f, 1.f,
                    1.f, 1.f};

    private FloatBuffer vertexBuffer, texCoordBuffer;

    private int vertexShader;
    private int fragmentShader;

    private int texMatrixHandle, mvpMatrixHandle;

    private int positionHandle, texCoordHandle;

    /**
     * Two floats of four bytes per vertex, matching the component count 2 used for both
     * attributes.
     */
    private final int stride = 8;

    private final int program;

    /**
     * Null until the first render and again after release; resize and render test it to tell
     * whether the GL objects exist yet.
     */
    private int[] framebuffer;

    private int outputTexture;

    private int width;

    private int height;

    /**
     * Built by initFilters in running order; each stage reads the output of the one before it.
     */
    private ArrayList<FilterPass> filters = new ArrayList<>();

    /**
     * Makes release run its cleanup only once.
     */
    private boolean released = false;

    private Context context;

    /**
     * Set by chooseOutputTexture on every render; draw paints whichever texture it names.
     */
    private int finalTexture;

    private boolean filtersEnabled = true;

    /**
     * Once set, stays true for the life of the object, so a failed setup turns the filters off on
     * every later render.
     */
    private boolean renderFailed = false;

    private TextureRenderer drawer = null;

    public FilterChainRenderer(Context context, int width, int height) {
        drawer = new TextureRenderer();
        this.context = context;
        this.width = width;
        this.height = height;

        ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);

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

        // Both matrix uniform locations are looked up once after linking and reused by every
        // render.
        this.texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
        ShaderUtils.checkGlError(-1, "glGetUniformLocation");
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        ShaderUtils.checkGlError(-1, "glGetUniformLocation");

    }

    private void deleteFramebuffer() {
        if (framebuffer == null) {
            return;
        }
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
        framebuffer = null;
    }

    private void createFramebuffer() {
        framebuffer = new int[1];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        outputTexture = ShaderUtils.createTexture(framebuffer[0], width, height);
    }

    /**
     * Reads the array from GLShader.combile() in pairs, with the vertex shader at the even index
     * and the fragment shader at the next one, as FilterPass expects. Four entries give two
     * passes; an odd length throws ArrayIndexOutOfBoundsException at i + 1. Each pass is sized to
     * the current width and height.
     */
    private void initFilters() {
        filters.clear();
        int[] program = GLShader.combile();
        for (int i = 0; i < program.length; i += 2) {
            FilterPass pass = new FilterPass(width, height, new int[]{program[i], program[i + 1]});
            filters.add(pass);
        }
    }

    /**
     * Before the first render, only the size is stored for the lazy setup. Afterwards, this
     * framebuffer is rebuilt only on a real change, and each pass checks its own size. New handles
     * reach finalTexture only on the next render, so render must run again before draw.
     */
    public void resize(int width, int height) {
        if (framebuffer == null) {
            this.width = width;
            this.height = height;
        } else {
            if (this.width != width || this.height != height) {
                deleteFramebuffer();
                this.width = width;
                this.height = height;
                createFramebuffer();
            }
            for (FilterPass fp : filters) {
                fp.resize(width, height);
            }
        }
    }

    public int render(float[] matrix, int texture, int sb, int sd) {
        // Filtering runs when sb or sd is positive; when both are zero or negative, the unfiltered
        // copy becomes finalTexture.
        filtersEnabled = sb > 0 || sd > 0;
        if (framebuffer == null) {
            // An exception here is printed and marks the renderer as failed instead of
            // propagating, and the unfiltered draw below still runs.
            try {
                createFramebuffer();
                initFilters();
            } catch (Exception e) {
                e.printStackTrace();
                renderFailed = true;
            }
        }
        if (renderFailed) {
            filtersEnabled = false;
        }

        // Chooses finalTexture before the passes run; only handles are read and process does not
        // change them, so the order is harmless.
        setFiltersEnabled(filtersEnabled);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        ShaderUtils.checkGlError(-1, "glBindFramebuffer");
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(program);
        ShaderUtils.checkGlError(-1, "glUseProgram");
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "s_texture"), 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        ShaderUtils.checkGlError(-1, "glActiveTexture");
        // The input must be an external OES texture; it goes on unit 0 to match the s_texture
        // value set just above.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        ShaderUtils.checkGlError(-1, "glBindTexture");

        this.positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        ShaderUtils.checkGlError(-1, "glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(positionHandle, 2,
                GLES20.GL_FLOAT, false,
                this.stride, vertexBuffer);
        ShaderUtils.checkGlError(-1, "glVertexAttribPointer");
        this.texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, this.stride, texCoordBuffer);

        // matrix must hold at least 16 floats, read column-major because transpose is false.
        GLES20.glUniformMatrix4fv(this.texMatrixHandle, 1, false, matrix, 0);
        ShaderUtils.checkGlError(-1, "glUniformMatrix4fv");
        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, IDENTITY_MATRIX, 0);
        ShaderUtils.checkGlError(-1, "glUniformMatrix4fv");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
        // Back to the default framebuffer before the passes, which each bind their own.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ShaderUtils.checkGlError(-1, "glBindFramebuffer");
        int len = this.filters.size();
        if (filtersEnabled) {
            // Stage 0 receives the offscreen copy as both inputs. Each later stage receives the
            // previous stage's output as tex0 and the copy as tex1, so every stage still sees the
            // unfiltered frame. With three stages, stage 2 reads stage 1's output and
            // outputTexture.
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    this.filters.get(i).process(this.outputTexture, this.outputTexture, sb, sd);
                } else {
                    int tex = this.filters.get(i - 1).getOutputTexture();
                    this.filters.get(i).process(tex, this.outputTexture, sb, sd);
                }
            }
        }
        return finalTexture;
    }

    private void setFiltersEnabled(boolean enabled) {
        filtersEnabled = enabled;
        chooseOutputTexture();
    }

    /**
     * With filters on but an empty list, for example after initFilters threw, the unfiltered
     * texture is used.
     */
    private void chooseOutputTexture() {
        if (filtersEnabled && filters.size() > 0) {
            finalTexture = filters.get(filters.size() - 1).getOutputTexture();
        } else {
            finalTexture = outputTexture;
        }
    }

    /**
     * viewport is x, y, width, height; fewer than four values throws
     * ArrayIndexOutOfBoundsException in TextureRenderer.draw. The drawing goes to whatever
     * framebuffer is bound.
     */
    public void draw(int... viewport) {
        drawer.draw(finalTexture, viewport);
    }

    /**
     * Frees this object's framebuffer, shaders and program, then every pass and the screen drawer,
     * and empties the list so the passes are not reused.
     */
    public void release() {
        if (!released) {
            released = true;
            deleteFramebuffer();
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            GLES20.glDeleteProgram(program);
            for (FilterPass fp : filters) {
                fp.release();
            }

            if (drawer != null) {
                drawer.release();
            }

            filters.clear();
        }
    }
}
