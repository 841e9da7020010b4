/*
 * Runs one offscreen filter stage. It links a program from vertex and fragment shader handles
 * supplied by the caller and owns a framebuffer whose output texture matches the stage's size.
 * process draws a full-viewport quad into that framebuffer, reading two input textures and two
 * float uniforms. FilterChainRenderer creates the stages, feeds each one the previous stage's
 * texture and reads the result through getOutputTexture. The framebuffer exists from construction
 * until release, and resize replaces it, which changes the output handle.
 */
package cn.garnetro.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FilterPass {

    static float vertexCoords[] = { // in counterclockwise order:
            -1.f, -1.f, // bottom left
            1.f, -1.f, // bottom right
            -1.f, 1.f, // top left
            1.f, 1.f // top right
    };

    /**
     * Paired with vertexCoords so the bottom-left corner samples (0, 0); each input is drawn over
     * the whole target without flipping or cropping.
     */
    static float textureCoords[] =
            {0.0f, 0.0f,
                    1.f, 0.f,
                    0.f, 1.f,
                    1.f, 1.f};

    private FloatBuffer vertexBuffer, texCoordBuffer;

    private int vertexShader;

    private int fragmentShader;

    private int positionHandle, texCoordHandle;

    /**
     * Two floats of four bytes per vertex, matching the component count 2 of both attributes.
     */
    private final int stride = 8;

    private final int program;

    private int[] framebuffer;

    private int outputTexture;

    private int width;

    private int height;

    /**
     * Looked up once after linking. A shader without alpha or beta yields -1, and glUniform1f on
     * location -1 is ignored without error.
     */
    private int alphaHandle, betaHandle;

    /**
     * program must hold a vertex shader handle at index 0 and a fragment shader handle at index 1;
     * this pass takes over both and deletes them in release.
     */
    public FilterPass(int width, int height, int[] program) {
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

        vertexShader = program[0];
        fragmentShader = program[1];

        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.program, vertexShader);
        GLES20.glAttachShader(this.program, fragmentShader);
        GLES20.glLinkProgram(this.program);

        this.alphaHandle = GLES20.glGetUniformLocation(this.program, "alpha");
        this.betaHandle = GLES20.glGetUniformLocation(this.program, "beta");

        ShaderUtils.checkGlError(fragmentShader,"glLinkProgram");
        // The framebuffer is built here, so a new pass can process straight away.
        createFramebuffer();
    }

    public void release() {
        deleteFramebuffer();
        // A handle of 0 means no shader was created, so there is nothing to delete.
        if (vertexShader > 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
        }
        if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    private void deleteFramebuffer() {
        if (framebuffer == null) {
            return;
        }
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
        framebuffer = null;
    }

    /**
     * The same size returns early and keeps the handle. A new size deletes the old output texture,
     * so callers must fetch getOutputTexture again.
     */
    public void resize(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;

        deleteFramebuffer();
        createFramebuffer();
    }

    private void createFramebuffer() {
        framebuffer = new int[1];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        outputTexture = ShaderUtils.createTexture(framebuffer[0], width, height);
        ShaderUtils.checkGlError(fragmentShader, "bindFbo");
    }

    public int getOutputTexture() {
        return outputTexture;
    }

    /**
     * tex1 is read as c_texture on unit 0 and tex0 as s_texture on unit 1; GLShader turns sb and
     * sd into the alpha and beta uniform values.
     */
    public void process(int tex0, int tex1, int sb, int sd) {
        float alpha = GLShader.getAlpha(sb);
        float beta = GLShader.getBeta(sd);
        // framebuffer is null after release, so calling process then throws NullPointerException.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(program);
        ShaderUtils.checkGlError(fragmentShader, "glUseProgram");
        int h1 = GLES20.glGetUniformLocation(program, "c_texture");
        int h2 = GLES20.glGetUniformLocation(program, "s_texture");
        GLES20.glUniform1i(h1, 0);
        GLES20.glUniform1i(h2,1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex1);
        ShaderUtils.checkGlError(fragmentShader, "glBindTexture");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex0);
        ShaderUtils.checkGlError(fragmentShader, "glBindTexture");
        this.positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2,
                GLES20.GL_FLOAT, false,
                this.stride, vertexBuffer);
        this.texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // Set after glUseProgram because uniform values go to the program currently in use.
        GLES20.glUniform1f(alphaHandle, alpha);
        GLES20.glUniform1f(betaHandle, beta);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, this.stride, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        // Unit 1 is still active, so only tex0 is unbound; tex1 stays bound on unit 0 after
        // return.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        ShaderUtils.checkGlError(fragmentShader, "glUseProgram");
        ShaderUtils.checkGlError(fragmentShader, "glBindFramebuffer");
    }
}
