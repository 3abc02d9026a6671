/*
 * An AuthContext that forwards everything to the wrapped context, while step swizzling goes
 * through its own dispatcher; on creation it registers automatic confirmation of account creation
 * challenges.
 */
package com.liulishuo.russell

internal class DelegatingAuthContext(private val wrapped: AuthContext) : AuthContext by wrapped,
  Swizzle {
  /**
   * Forks the wrapped context's dispatcher when the wrapped context is a Swizzle, else creates a
   * new Swizzle.
   */
  private val dispatcher = (wrapped as? Swizzle)?.fork() ?: Swizzle()

  init {
    // Every account-creation challenge is confirmed automatically; the second callback argument is
    // ignored.
    onCreateAccount { challenge, _ -> challenge.confirm() }
  }

  override fun <T, R> swizzle(
    step: StepProcessor<T, out R>
  ): AuthStarter<T, R> = dispatcher.swizzle(step)

  override fun <T, R> replaceFunction(
    x: StepProcessor<T, out R>,
    y: SerializableStepProcessFunc<T, R>
  ): () -> Unit = dispatcher.replaceFunction(x, y)

  override fun fork(): Swizzle = dispatcher.fork()
}
